package c5;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

/** Stand-in for Kotlin's mapOf (renamed by the shrinker); kotlin-stdlib does the work. */
public final class v_2 {
    private v_2() {
    }

    /** An ordered map of the pairs. */
    public static Map e(b5.g_2... pairs) {
        Pair[] unwrapped = new Pair[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            unwrapped[i] = pairs[i].pair;
        }
        return MapsKt.mapOf(unwrapped);
    }
}
