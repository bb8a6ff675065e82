/*
 * Reports a device that supports only the default dynamic range: the shared instance returns a
 * one-element set holding DEFAULT and no platform DynamicRangeProfiles object.
 */
package camera;

import ranges.RangeProfile;

import android.hardware.camera2.params.DynamicRangeProfiles;

import androidx.core.util.Preconditions;

import java.util.Set;

import holders.InstanceHolder;

import kotlin.collections.SetsKt;

public final class DynamicRangeProfilesImpl implements RangeProfilesProvider {

    public static final InstanceHolder instance = new InstanceHolder(new DynamicRangeProfilesImpl());

    public static final Set supportedDynamicRanges = SetsKt.setOf(RangeProfile.DEFAULT);

    @Override
    public DynamicRangeProfiles getDynamicRangeProfiles() {
        return null;
    }

    @Override
    public Set getSupportedDynamicRanges() {
        return supportedDynamicRanges;
    }

    @Override
    public Set getSupportedDynamicRangesFor(RangeProfile dynamicRange) {
        boolean supported = RangeProfile.DEFAULT.equals(dynamicRange);
        // Any range other than DEFAULT fails with IllegalArgumentException; for DEFAULT the same
        // one-element set is returned.
        Preconditions.checkArgument(supported, "DynamicRange is not supported: " + dynamicRange);
        return supportedDynamicRanges;
    }
}
