package M;

/** Stand-in for CameraX's config option (renamed by the shrinker): a name, a value class and a token. */
public final class g_2 {
    public final String a;
    public final Class b;
    public final Object c;

    public g_2(String name, Class valueClass, Object token) {
        this.a = name;
        this.b = valueClass;
        this.c = token;
    }
}
