package capture;

/** Stand-in for CameraX's capture request metadata; the listener reads none of it. */
public final class CaptureRequestInfo {
}
