package A;

/** Stand-in for the shrinker's outlined step of a data class hash code. */
public final class e {
    private e() {
    }

    public static int c(int accumulated, int multiplier, String value) {
        return (accumulated + value.hashCode()) * multiplier;
    }
}
