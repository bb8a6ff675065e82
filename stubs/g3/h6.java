package g3;

import kotlin.ranges.RangesKt;

/** Stand-in for Kotlin's coerceIn (renamed by the shrinker); kotlin-stdlib does the work. */
public final class h6 {
    private h6() {
    }

    public static int a(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
