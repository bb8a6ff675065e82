package b5;

import kotlin.Pair;

/** Stand-in for Kotlin's Pair (renamed by the shrinker); kotlin-stdlib's Pair does the work. */
public final class g_2 {
    public final Pair<Object, Object> pair;

    public g_2(Object first, Object second) {
        this.pair = new Pair<>(first, second);
    }
}
