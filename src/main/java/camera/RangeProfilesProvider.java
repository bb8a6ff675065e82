/*
 * Camera queries for dynamic range support: the profiles object, every supported range, and the
 * ranges that combine with a given RangeProfile. The sets are raw types, so callers cast their
 * elements.
 */
package camera;

import ranges.RangeProfile;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Set;

/**
 * The dynamic ranges that a camera supports, and which of them combine.
 */
public interface RangeProfilesProvider {
    DynamicRangeProfiles getDynamicRangeProfiles();

    Set getSupportedDynamicRanges();

    Set getSupportedDynamicRangesFor(RangeProfile dynamicRange);
}
