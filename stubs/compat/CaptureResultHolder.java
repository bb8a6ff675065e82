package compat;

/** Stand-in for CameraX's camera capture result, holding the camera2 result it wraps. */
public final class CaptureResultHolder {
    public final Object wrapped;

    public CaptureResultHolder(Object wrapped) {
        this.wrapped = wrapped;
    }
}
