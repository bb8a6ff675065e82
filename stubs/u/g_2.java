package u;

import android.graphics.PointF;

/**
 * Stand-in for Camera2's metering point transformer (renamed by the shrinker). The stand-in
 * camera's preview and sensor share orientation, so points map as they are in every mode.
 */
public class g_2 {
    public PointF c(G.p0_2 point, int mode) {
        return new PointF(point.a, point.b);
    }
}
