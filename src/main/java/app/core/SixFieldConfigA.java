/*
 * Encoder singleton for Message with six fields. Class initialization creates INSTANCE and then
 * runs the static block, which passes six Message descriptors to Schema.register, all once as part
 * of class initialization, and encode is reached through INSTANCE.
 */
package app.core;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class SixFieldConfigA implements ObjectEncoder {
    public static final SixFieldConfigA INSTANCE = new SixFieldConfigA();

    static {
        // Tags are numbered 1 to 6 in order, and each one uses Encoding.DEFAULT.
        Schema.register(Schema.field(Message.class, new FieldTag(1, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(2, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(3, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(4, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(5, Encoding.DEFAULT)));
        Schema.register(Schema.field(Message.class, new FieldTag(6, Encoding.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // Encoding always fails here.
        if (obj == null) {
            ObjectEncoderContext context = (ObjectEncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
