package c5;

import java.util.Set;

import kotlin.collections.SetsKt;

/** Stand-in for Kotlin's empty set (renamed by the shrinker). */
public final class u_2 {
    public static final Set X = SetsKt.emptySet();

    private u_2() {
    }
}
