/*
 * Holds a type, size and option; the printed form leaves out the option.
 */
package surfaces;

/** Stand-in for CameraX's surface config: a type, a size and an option. */
public final class SurfaceConfig {
    public final ConfigType type;
    public final ConfigSize size;
    public final SurfaceOption option;

    private SurfaceConfig(ConfigType type, ConfigSize size, SurfaceOption option) {
        this.type = type;
        this.size = size;
        this.option = option;
    }

    public static SurfaceConfig create(ConfigType type, ConfigSize size, SurfaceOption option) {
        return new SurfaceConfig(type, size, option);
    }

    @Override
    public String toString() {
        return type + " " + size;
    }
}
