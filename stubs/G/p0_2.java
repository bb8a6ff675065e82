package G;

/** Stand-in for CameraX's metering point (renamed by the shrinker): normalised x and y. */
public final class p0_2 {
    public final float a;
    public final float b;

    public p0_2(float x, float y) {
        this.a = x;
        this.b = y;
    }
}
