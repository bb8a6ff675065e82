package app.core;

public abstract class ConfigEntry {
    public static String formatMessage(String str, Object obj) {
        p5.g_2.e("value", obj);
        // For example, ("size", 5) gives "size value: 5".
        return str + " value: " + obj;
    }

    public abstract Object getValue();

    public abstract ConfigEntry withParameter(String str, o5.l_2 function);
}
