/*
 * Named option, compared by identity.
 */
package surfaces;

/** Stand-in for CameraX's stream use option; DEFAULT is the plain surface option. */
public final class SurfaceOption {
    public static final SurfaceOption DEFAULT = new SurfaceOption("DEFAULT");

    public final String name;

    public SurfaceOption(String name) {
        this.name = name;
    }
}
