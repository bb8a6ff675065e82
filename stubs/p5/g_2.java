package p5;

import kotlin.jvm.internal.Intrinsics;

/** Stand-in for Kotlin's compiled-away intrinsics (renamed by the shrinker); kotlin-stdlib does the work. */
public final class g_2 {
    private g_2() {
    }

    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }
}
