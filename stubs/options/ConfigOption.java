package options;

/** Stand-in for CameraX's config option: an id, a value class and a token. */
public final class ConfigOption {
    public final String id;
    public final Class valueClass;
    public final Object token;

    /**
     * Identity equality here; CameraX's option compares its fields.
     */
    public ConfigOption(String id, Class valueClass, Object token) {
        this.id = id;
        this.valueClass = valueClass;
        this.token = token;
    }
}
