/*
 * Static helpers that append one config, or close a combination and start another.
 */
package surfaces;

import java.util.List;

/** Stand-in for the shrinker's outlined steps of building surface combinations. */
public final class CombinationSteps {
    private CombinationSteps() {
    }

    /** Adds config, made of type, size and option, to combination. */
    public static void add(SurfaceCombination combination, SurfaceConfig config, ConfigType type, ConfigSize size, SurfaceOption option) {
        combination.addSurfaceConfig(config);
    }

    /** Adds combination to the list and starts the next one. */
    public static SurfaceCombination addAndStartNext(List list, SurfaceCombination combination) {
        list.add(combination);
        return new SurfaceCombination();
    }
}
