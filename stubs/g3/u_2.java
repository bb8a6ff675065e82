package g3;

import M.I0_2;
import M.J0_2;
import M.L0_2;
import M.N0_2;

import java.util.List;

/** Stand-in for the shrinker's outlined steps of building surface combinations. */
public final class u_2 {
    private u_2() {
    }

    /** Adds config, made of type, size and option, to combination. */
    public static void o(I0_2 combination, P2.g_2 config, L0_2 type, J0_2 size, N0_2 option) {
        combination.a(config);
    }

    /** Adds combination to the list and starts the next one. */
    public static I0_2 b(List list, I0_2 combination) {
        list.add(combination);
        return new I0_2();
    }
}
