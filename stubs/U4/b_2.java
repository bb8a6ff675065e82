package U4;

/** Stand-in for a value of the plugin's (renamed by the shrinker) made from one int. */
public final class b_2 {
    public final int a;

    public b_2(int value) {
        this.a = value;
    }
}
