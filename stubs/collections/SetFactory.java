package collections;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Stand-in for Kotlin's setOf (renamed by the shrinker); kotlin-stdlib does the work. */
public final class SetFactory {
    private SetFactory() {
    }

    public static Set of(Object element) {
        return SetsKt.setOf(element);
    }
}
