package metering;

/** Stand-in for CameraX's metering point: normalised x and y. */
public final class MeteringPoint {
    public final float x;
    public final float y;

    public MeteringPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
