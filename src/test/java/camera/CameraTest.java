/*
 * Checks pieces of the camera code one at a time with hand-built inputs. Capture-request options
 * are turned into a camera2 request map, and metering points into rectangles within a 4000 by 3000
 * crop. It also covers the auto-exposure listener completing its sink, the dynamic-range profiles,
 * and what ConfigSupplier returns for each kind. Each test pins the exact output for the given
 * values.
 */
package camera;

import static android.hardware.camera2.CaptureRequest.CONTROL_AE_MODE;
import static android.hardware.camera2.CaptureRequest.CONTROL_AF_MODE;
import static android.hardware.camera2.CaptureRequest.CONTROL_AWB_MODE;
import static app.core.CaptureRequestOptionsKt.toCaptureOption;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.graphics.Rect;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Rational;

import app.core.CaptureRequestOptionsKt;
import app.core.MeteringRectanglesKt;
import app.zalsafen.ConfigSupplier;

import async.CompletableSink;
import compat.CaptureResultHolder;
import compat.CaptureResultWrapper;
import ranges.RangeProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.TotalCaptureResultBuilder;

/** The camera pieces, each called as CameraX would call it. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest {
    /**
     * Every metering test maps into this crop. The expected regions below are 600 by 450, which is
     * 0.15 of its width and height.
     */
    private static final Rect CROP = new Rect(0, 0, 4000, 3000);

    @Test
    public void captureOptionsKeepTheirKeysInTheBundlesOrder() {
        var ae = toCaptureOption(CONTROL_AE_MODE);
        // The id is a fixed prefix plus the camera2 key's name, and the token is the key itself.
        assertEquals("camera2.captureRequest.option.android.control.aeMode", ae.id);
        assertSame(CONTROL_AE_MODE, ae.token);
        Map<options.ConfigOption, Object> values = new LinkedHashMap<>();
        values.put(toCaptureOption(CONTROL_AF_MODE), 1);
        // An option that isn't made from a capture-request key is left out of the map.
        values.put(new options.ConfigOption("other", Object.class, "token"), 2);
        // An option with a null value is left out too.
        values.put(toCaptureOption(CONTROL_AWB_MODE), null);
        values.put(ae, 3);
        Map map = CaptureRequestOptionsKt.toCaptureRequestMap(new options.OptionsBundle(values));
        // AF comes before AE because that is the insertion order, which OptionsBundle keeps.
        assertEquals(Arrays.asList(CONTROL_AF_MODE, CONTROL_AE_MODE), new ArrayList<>(map.keySet()));
        assertEquals(Arrays.asList(1, 3), new ArrayList<>(map.values()));
    }

    /**
     * Turns x,y pairs into metering points, computes rectangles within CROP and returns their
     * rects, asserting that every weight is 1000.
     */
    private static List<Rect> metering(int maxRegions, Rational ratio, float... xy) {
        List<metering.MeteringPoint> points = new ArrayList<>();
        for (int i = 0; i < xy.length; i += 2) points.add(new metering.MeteringPoint(xy[i], xy[i + 1]));
        List<Rect> regions = new ArrayList<>();
        for (Object region : MeteringRectanglesKt.computeMeteringRectangles(points, maxRegions, CROP, ratio, 1, new metering.MeteringRegionCorrection())) {
            assertEquals(1000, ((MeteringRectangle) region).getMeteringWeight());
            regions.add(((MeteringRectangle) region).getRect());
        }
        return regions;
    }

    @Test
    public void meteringRegionsSurroundThePointsWithinTheCrop() {
        // (0.5, 0.5) maps to the centre (2000, 1500), giving 1700..2300 by 1275..1725. (1.5, 0.5)
        // lies outside 0..1 and gives no region. (0, 0) is centred on the corner and clipped to
        // 0..300 by 0..225.
        assertEquals(Arrays.asList(new Rect(1700, 1275, 2300, 1725), new Rect(0, 0, 300, 225)),
                metering(3, new Rational(4, 3), 0.5f, 0.5f, 1.5f, 0.5f, 0f, 0f));
    }

    @Test
    public void meteringRulesCapDropAndSqueeze() {
        // The point with y of -0.1 is dropped, and maxRegions 1 keeps just one of the other two.
        assertEquals(1, metering(1, new Rational(4, 3), 0.5f, -0.1f, 0.5f, 0.5f, 0f, 0f).size());
        // Both no points and maxRegions 0 give no regions.
        assertEquals(0, metering(3, new Rational(4, 3)).size());
        assertEquals(0, metering(0, new Rational(4, 3), 0.5f, 0.5f).size());
        // A 16:9 preview covers the middle 4000 by 2250 of the crop, offset 375 down. So y 0 maps
        // to 375, and a 450-high region spans 150..600.
        assertEquals(new Rect(1700, 150, 2300, 600), metering(1, new Rational(16, 9), 0.5f, 0f).get(0));
        // A 1:1 preview covers the middle 3000 by 3000, offset 500 across. So x 0 maps to 500, and
        // a 600-wide region spans 200..800.
        assertEquals(new Rect(200, 1275, 800, 1725), metering(1, new Rational(1, 1), 0f, 0.5f).get(0));
    }

    @Test
    public void autoExposureCompletesOnceConvergedWithoutCompensation() {
        // Each row holds an AE state and an exposure compensation, with null meaning the key is
        // unset. Here states 2, 3 and 4, or no state at all, complete when compensation is 0.
        // State 1, compensation 1 and an empty result don't complete.
        Integer[][] frames = {{2, 0}, {3, 0}, {4, 0}, {null, 0}, {1, 0}, {2, 1}, {null, null}};
        boolean[] completes = {true, true, true, true, false, false, false};
        for (int i = 0; i < frames.length; i++) {
            // Each frame gets a fresh sink, so one frame's completion can't carry over to the
            // next.
            CompletableSink sink = new CompletableSink();
            TotalCaptureResultBuilder result = TotalCaptureResultBuilder.newBuilder();
            if (frames[i][0] != null) result.set(CaptureResult.CONTROL_AE_STATE, frames[i][0]);
            if (frames[i][1] != null) result.set(CaptureResult.CONTROL_AE_EXPOSURE_COMPENSATION, frames[i][1]);
            new AutoExposureStateListener(sink).onCaptureCompleted(new capture.CaptureRequestInfo(), 0,
                    new CaptureResultHolder(new CaptureResultWrapper(result.build())));
            // The row's text names the failing frame in the assertion message.
            assertEquals(Arrays.toString(frames[i]), completes[i], sink.isDone());
        }
    }

    @Test
    public void onlyTheDefaultDynamicRangeIsSupported() {
        // instance holds a DynamicRangeProfilesImpl that is already made.
        DynamicRangeProfilesImpl profiles = (DynamicRangeProfilesImpl) DynamicRangeProfilesImpl.instance.value;
        assertEquals(Set.of(RangeProfile.DEFAULT), profiles.getSupportedDynamicRanges());
        assertEquals(Set.of(RangeProfile.DEFAULT), profiles.getSupportedDynamicRangesFor(RangeProfile.DEFAULT));
        // No platform profiles object is returned.
        assertNull(profiles.getDynamicRangeProfiles());
        RangeProfile hdr = new RangeProfile("HLG", 10);
        // Any range other than the default is refused with exactly this message.
        assertEquals("DynamicRange is not supported: " + hdr,
                assertThrows(IllegalArgumentException.class, () -> profiles.getSupportedDynamicRangesFor(hdr)).getMessage());
    }

    @Test
    public void configSupplierKinds() {
        // Each int kind selects the value that invoke makes; these assertions pin the result for
        // each kind used.
        assertEquals(kotlin.Unit.INSTANCE, new ConfigSupplier(0).invoke());
        assertEquals(1, ((R4.q_2) new ConfigSupplier(5).invoke()).a);
        assertEquals(i0.b_2.class, new ConfigSupplier(3).invoke().getClass());
        assertEquals(w.b0_2.class, new ConfigSupplier(11).invoke().getClass());
        ShadowBuild.setBrand("Google");
        // Kind 7 compares Build.BRAND with "google" case-sensitively, so "Google" gives false.
        assertEquals(false, new ConfigSupplier(7).invoke());
        ShadowBuild.setBrand("google");
        assertEquals(true, new ConfigSupplier(7).invoke());

        // The t_2 constructor gives an empty set.
        assertEquals(Set.of(), new ConfigSupplier(new L4.t_2()).invoke());
        ShadowSystemProperties.override("ro.build.backported_fixes.alias_bitset.long_list", "1,2,x,4");
        // Kind 8 reads this system property; the test pins the set it yields for a list that has a
        // non-numeric entry.
        assertEquals(Set.of(0, 65), new ConfigSupplier(8).invoke());

        // Kind 9 gives 20 entries, and kind 10 gives these four stream combinations.
        assertEquals(20, ((List) new ConfigSupplier(9).invoke()).size());
        assertEquals("[[PRIV S1080P_16_9], [PRIV S1080P_16_9, PRIV S1440P_16_9], [PRIV S1080P_16_9, PRIV UHD], "
                + "[PRIV S1080P_16_9, YUV S1080P_16_9]]", new ConfigSupplier(10).invoke().toString());
    }
}
