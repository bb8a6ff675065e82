package compat;

import android.hardware.camera2.CaptureResult;

/** Stand-in for CameraX's camera2 capture result wrapper; the platform's CaptureResult does the work. */
public final class CaptureResultWrapper {
    public final CaptureResult result;

    public CaptureResultWrapper(CaptureResult result) {
        this.result = result;
    }

    public Object get(CaptureResult.Key key) {
        return result.get(key);
    }
}
