package options;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Stand-in for CameraX's options bundle: options and their values, in order. */
public final class OptionsBundle {
    private final Map<ConfigOption, Object> values;

    public OptionsBundle(Map<ConfigOption, Object> values) {
        // Keeps insertion order; CameraX's bundle sorts options by id.
        this.values = new LinkedHashMap<>(values);
    }

    public Set<ConfigOption> listOptions() {
        return values.keySet();
    }

    public Object retrieveOption(ConfigOption option) {
        return values.get(option);
    }
}
