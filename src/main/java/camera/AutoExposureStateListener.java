/*
 * Waits on capture results for auto-exposure to settle with zero exposure compensation, and then
 * completes the callback sink with 0. Each completed capture reads both values from the wrapped
 * result. Any other combination leaves the sink untouched, so it stays pending until a later frame
 * matches.
 */
package camera;

import compat.CaptureResultHolder;
import compat.CaptureResultWrapper;

import android.hardware.camera2.CaptureResult;

import async.CompletableSink;

import capture.CaptureListener;
import capture.CaptureRequestInfo;

public final class AutoExposureStateListener implements CaptureListener {

    public final CompletableSink callback;

    public AutoExposureStateListener(CompletableSink callback) {
        this.callback = callback;
    }

    @Override
    public void onCaptureCompleted(CaptureRequestInfo session, long timestampNs, CaptureResultHolder result) {
        CaptureResultWrapper captureResult = (CaptureResultWrapper) result.wrapped;
        Integer aeState = (Integer) captureResult.get(CaptureResult.CONTROL_AE_STATE);
        Integer aeExposureCompensation = (Integer) captureResult.get(
                CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION);
        // With the AE state missing, a compensation of 0 alone still completes the sink; with
        // compensation missing, nothing happens.
        if (aeState == null || aeExposureCompensation == null) {
            if (aeExposureCompensation != null && aeExposureCompensation.intValue() == 0) {
                callback.complete(0);
                return;
            }
            return;
        }
        int state = aeState.intValue();
        // AE сошлась при нулевой экспокоррекции
        if ((state == CaptureResult.CONTROL_AE_STATE_CONVERGED || state == CaptureResult.CONTROL_AE_STATE_LOCKED
                || state == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED)
                && aeExposureCompensation.intValue() == 0) {
            callback.complete(0);
        }
    }
}
