package metering;

import android.graphics.PointF;

/**
 * Stand-in for Camera2's metering point correction. The stand-in camera's preview and sensor share
 * orientation, so points map as they are in every mode.
 */
public class MeteringRegionCorrection {
    public PointF getCorrectedPoint(MeteringPoint point, int mode) {
        return new PointF(point.x, point.y);
    }
}
