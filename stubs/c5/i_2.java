package c5;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Stand-in for Kotlin's ByteArray.joinToString (renamed by the shrinker); kotlin-stdlib does the work. */
public final class i_2 {
    private i_2() {
    }

    /** Joins the bytes through transform; defaults are the mask's other arguments: no prefix, postfix or limit. */
    public static String i(byte[] bytes, String separator, Function1 transform, int defaults) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform);
    }
}
