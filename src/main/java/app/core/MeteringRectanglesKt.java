/*
 * Turns normalized metering points into camera2 MeteringRectangles inside a sensor crop region.
 * Each point with both coordinates in [0,1] first goes through the MeteringRegionCorrection with
 * the mode. It is then remapped when the target aspect ratio differs from the crop's, scaled to
 * sensor pixels, and wrapped in a fixed-size box clamped to the crop.
 */
package app.core;

import android.graphics.PointF;
import android.graphics.Rect;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import metering.MeteringPoint;
import metering.MeteringRegionCorrection;

public abstract class MeteringRectanglesKt {
    /**
     * Returns an empty list for no points or for maxRegions 0. A negative maxRegions also yields
     * an empty list, because the size check on the first point already passes.
     */
    public static List computeMeteringRectangles(List meteringPoints, int maxRegions, Rect cropSensorRegion, Rational targetAspectRatio, int mode, MeteringRegionCorrection pointTransformer) {
        PointF correctedPoint;
        Intrinsics.checkNotNullParameter(meteringPoints, "meteringPoints");
        Intrinsics.checkNotNullParameter(cropSensorRegion, "cropSensorRegion");
        if (meteringPoints.isEmpty()) {
            return CollectionsKt.emptyList();
        }
        if (maxRegions == 0) {
            return CollectionsKt.emptyList();
        }
        ArrayList meteringRectangles = new ArrayList();
        Rational cropAspectRatio = new Rational(cropSensorRegion.width(), cropSensorRegion.height());
        float regionFraction = 0.15f;
        // The box size is 15% of the crop on each axis, computed once and truncated: a 4000x3000
        // crop gives 600x450 boxes.
        int regionWidth = (int) (cropSensorRegion.width() * regionFraction);
        int regionHeight = (int) (cropSensorRegion.height() * regionFraction);
        Iterator it = meteringPoints.iterator();
        while (true) {
            if (!it.hasNext()) {
                return meteringRectangles;
            }
            MeteringPoint meteringPoint = (MeteringPoint) it.next();
            // This is checked before each point, so the list stops at maxRegions, and out-of-range
            // points that are skipped do not count toward it.
            if (meteringRectangles.size() >= maxRegions) {
                return meteringRectangles;
            }
            float pointX = meteringPoint.x;
            if (!(pointX < 0.0f || pointX > 1.0f) && meteringPoint.y >= 0.0f && meteringPoint.y <= 1.0f) {
                PointF transformedPoint = pointTransformer.getCorrectedPoint(meteringPoint, mode);
                // Map the point into the crop region when its aspect ratio differs.
                if (Intrinsics.areEqual(targetAspectRatio, cropAspectRatio)) {
                    correctedPoint = new PointF(transformedPoint.x, transformedPoint.y);
                } else {
                    // A wider target shows only a middle band of the crop, so y is squeezed into
                    // that band. For 16:9 on a 4:3 crop the ratio is about 1.333, and y values 0,
                    // 0.5 and 1 become 0.125, 0.5 and 0.875. A narrower target does the same to x.
                    if (targetAspectRatio.compareTo(cropAspectRatio) > 0) {
                        correctedPoint = new PointF(transformedPoint.x, transformedPoint.y);
                        float ratio = (float) (targetAspectRatio.doubleValue() / cropAspectRatio.doubleValue());
                        correctedPoint.y = (1.0f / ratio) * (correctedPoint.y + ((float) ((ratio - 1.0d) / 2)));
                    } else {
                        correctedPoint = new PointF(transformedPoint.x, transformedPoint.y);
                        float ratio = (float) (cropAspectRatio.doubleValue() / targetAspectRatio.doubleValue());
                        correctedPoint.x = (1.0f / ratio) * (correctedPoint.x + ((float) ((ratio - 1.0d) / 2)));
                    }
                }
                // Pixel centres are offset by the crop's left and top edges and truncated to int.
                int centerX = (int) (correctedPoint.x * cropSensorRegion.width() + cropSensorRegion.left);
                int centerY = (int) (correctedPoint.y * cropSensorRegion.height() + cropSensorRegion.top);
                Rect region = new Rect(centerX - (regionWidth / 2), centerY - (regionHeight / 2), centerX + (regionWidth / 2), centerY + (regionHeight / 2));
                // Clamping trims edge boxes rather than shifting them. A point at the crop's
                // top-left corner keeps only the lower-right quarter of its box, 300x225 in the
                // example above.
                region.left = RangesKt.coerceIn(region.left, cropSensorRegion.left, cropSensorRegion.right);
                region.right = RangesKt.coerceIn(region.right, cropSensorRegion.left, cropSensorRegion.right);
                region.top = RangesKt.coerceIn(region.top, cropSensorRegion.top, cropSensorRegion.bottom);
                region.bottom = RangesKt.coerceIn(region.bottom, cropSensorRegion.top, cropSensorRegion.bottom);
                // Every region gets full weight.
                meteringRectangles.add(new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX));
            }
        }
    }
}
