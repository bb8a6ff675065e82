/*
 * Describes one field as its message class plus a FieldTag, and keeps a process-wide list of
 * registered fields in insertion order. field() only builds an entry, and nothing is recorded
 * until register() adds it. Both static methods lock the class, and registered() returns a copy.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a message class, and the registry of the fields registered so far, in order.
 */
public final class Schema {
    /**
     * Static, so entries build up for as long as the class stays loaded; a caller sees new entries
     * by comparing sizes before and after.
     */
    private static final List<Schema> REGISTERED = new ArrayList<>();

    public final Class<?> message;
    public final FieldTag tag;

    private Schema(Class<?> message, FieldTag tag) {
        this.message = message;
        this.tag = tag;
    }

    public static Schema field(Class<?> message, FieldTag tag) {
        return new Schema(message, tag);
    }

    public static synchronized void register(Schema field) {
        REGISTERED.add(field);
    }

    public static synchronized List<Schema> registered() {
        return new ArrayList<>(REGISTERED);
    }
}
