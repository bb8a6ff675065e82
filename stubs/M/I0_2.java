package M;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for CameraX's surface combination (renamed by the shrinker): surface configs in order. */
public final class I0_2 {
    public final List<P2.g_2> configs = new ArrayList<>();

    public boolean a(P2.g_2 config) {
        return configs.add(config);
    }

    @Override
    public String toString() {
        return configs.toString();
    }
}
