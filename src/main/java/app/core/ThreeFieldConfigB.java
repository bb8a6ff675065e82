package app.core;

/**
 * Loading this class registers Message fields 1 to 3 with default encoding.
 */
public final class ThreeFieldConfigB implements T3.d_2 {
    public static final ThreeFieldConfigB INSTANCE = new ThreeFieldConfigB();

    static {
        Schema.register(Schema.field(Message.class, new FieldTag(1, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(2, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(3, Encoding.DEFAULT)));
    }

    /**
     * A null obj throws NullPointerException; any other obj throws ClassCastException.
     */
    @Override
    public final void encode(Object obj, Object obj2) {
        // Encoding always fails here.
        if (obj == null) {
            T3.e context = (T3.e) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
