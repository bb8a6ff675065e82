package M;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for CameraX's options bundle (renamed by the shrinker): options and their values, in order. */
public final class V_2 {
    private final Map<g_2, Object> values;

    public V_2(Map<g_2, Object> values) {
        this.values = new LinkedHashMap<>(values);
    }

    public Set f() {
        return values.keySet();
    }

    public Object g(g_2 option) {
        return values.get(option);
    }
}
