package l2;

/** Stand-in for a library's version value (renamed by the shrinker). */
public final class k_2 {
    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public k_2(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }
}
