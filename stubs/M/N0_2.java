package M;

/** Stand-in for CameraX's stream use option (renamed by the shrinker); e is the plain surface option. */
public final class N0_2 {
    public static final N0_2 e = new N0_2("DEFAULT");

    public final String name;

    public N0_2(String name) {
        this.name = name;
    }
}
