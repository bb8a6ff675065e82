package M4;

import java.util.Map;

/** Stand-in for Flutter's method call (renamed by the shrinker): the method and its arguments. */
public final class m_2 {
    public final String a;
    public final Object arguments;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.arguments = arguments;
    }

    /** The argument under key, or null when there is none. */
    public Object a(String key) {
        return arguments instanceof Map ? ((Map) arguments).get(key) : null;
    }
}
