package r;

import M.I0_2;
import M.J0_2;
import M.L0_2;
import M.N0_2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Camera2's supported combination helper (renamed by the shrinker). */
public final class z_2 {
    public static final z_2 a = new z_2();

    /** A private stream of the first size with a stream of each type of the second size. */
    public static List<I0_2> a(J0_2 first, J0_2 second) {
        List<I0_2> combinations = new ArrayList<>();
        for (L0_2 type : L0_2.values()) {
            I0_2 combination = new I0_2();
            combination.a(P2.g_2.e(L0_2.PRIV, first, N0_2.e));
            combination.a(P2.g_2.e(type, second, N0_2.e));
            combinations.add(combination);
        }
        return combinations;
    }
}
