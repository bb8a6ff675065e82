package c5;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Stand-in for Kotlin's empty list (renamed by the shrinker). */
public final class s_2 {
    public static final List X = CollectionsKt.emptyList();

    private s_2() {
    }
}
