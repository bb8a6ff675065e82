/*
 * Plain holder of four public final fields.
 */
package version;

/** Stand-in for a library's version value: major, minor, patch and a description. */
public final class Version {
    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public Version(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }
}
