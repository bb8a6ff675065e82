/*
 * Adds value's hash, then multiplies.
 */
package util;

/** Stand-in for the shrinker's outlined step of a data class hash code. */
public final class HashCombiner {
    private HashCombiner() {
    }

    public static int combine(int accumulated, int multiplier, String value) {
        return (accumulated + value.hashCode()) * multiplier;
    }
}
