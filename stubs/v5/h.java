package v5;

import kotlin.text.StringsKt;

/** Stand-in for Kotlin's isBlank (renamed by the shrinker); kotlin-stdlib does the work. */
public final class h {
    private h() {
    }

    public static boolean e(String text) {
        return StringsKt.isBlank(text);
    }
}
