/*
 * Builds one two-stream combination per config type, each starting with a PRIV stream.
 */
package surfaces;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Camera2's supported combination helper. */
public final class SupportedCombinations {
    public static final SupportedCombinations INSTANCE = new SupportedCombinations();

    /** A private stream of the first size with a stream of each type of the second size. */
    public static List<SurfaceCombination> forSizes(ConfigSize first, ConfigSize second) {
        List<SurfaceCombination> combinations = new ArrayList<>();
        for (ConfigType type : ConfigType.values()) {
            SurfaceCombination combination = new SurfaceCombination();
            combination.addSurfaceConfig(SurfaceConfig.create(ConfigType.PRIV, first, SurfaceOption.DEFAULT));
            combination.addSurfaceConfig(SurfaceConfig.create(type, second, SurfaceOption.DEFAULT));
            combinations.add(combination);
        }
        return combinations;
    }
}
