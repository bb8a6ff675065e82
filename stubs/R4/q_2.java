package R4;

/** Stand-in for a value of the plugin's (renamed by the shrinker) made from one int. */
public final class q_2 {
    public final int a;

    public q_2(int value) {
        this.a = value;
    }
}
