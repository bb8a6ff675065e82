/*
 * Configs kept in insertion order; prints as that list.
 */
package surfaces;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's surface combination: surface configs in order. */
public final class SurfaceCombination {
    public final List<SurfaceConfig> configs = new ArrayList<>();

    public boolean addSurfaceConfig(SurfaceConfig config) {
        return configs.add(config);
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
