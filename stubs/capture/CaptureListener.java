package capture;

import compat.CaptureResultHolder;

/** Stand-in for CameraX's capture callback. */
public interface CaptureListener {
    void onCaptureCompleted(CaptureRequestInfo session, long timestampNs, CaptureResultHolder result);
}
