package P2;

import M.J0_2;
import M.L0_2;
import M.N0_2;

/** Stand-in for CameraX's surface config (renamed by the shrinker): a type, a size and an option. */
public final class g_2 {
    public final L0_2 type;
    public final J0_2 size;
    public final N0_2 option;

    private g_2(L0_2 type, J0_2 size, N0_2 option) {
        this.type = type;
        this.size = size;
        this.option = option;
    }

    public static g_2 e(L0_2 type, J0_2 size, N0_2 option) {
        return new g_2(type, size, option);
    }

    @Override
    public String toString() {
        return type + " " + size;
    }
}
