package c5;

import java.util.Collection;
import java.util.Set;

import kotlin.collections.CollectionsKt;

/** Stand-in for Kotlin's toSet (renamed by the shrinker); kotlin-stdlib does the work. */
public final class k_2 {
    private k_2() {
    }

    public static Set C(Collection items) {
        return CollectionsKt.toSet(items);
    }
}
