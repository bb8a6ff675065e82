/*
 * Abstract base for a config entry that exposes a value and derives another entry from a string
 * and a function.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ConfigEntry {
    /**
     * A null name prints as "null", while a null value fails the check.
     */
    public static String formatMessage(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, "value");
        return name + " value: " + value;
    }

    public abstract Object getValue();

    public abstract ConfigEntry withParameter(String str, Function1 function);
}
