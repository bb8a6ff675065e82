package N0;

/** Stand-in for the media library's module info (renamed by the shrinker); reading a initializes it. */
public final class I_2 {
    public static final String a = I_2.class.getName();
}
