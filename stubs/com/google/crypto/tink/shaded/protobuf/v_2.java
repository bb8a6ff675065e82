package com.google.crypto.tink.shaded.protobuf;

/** Stand-in for the shaded protobuf's lite builder (renamed by the shrinker), made from its default instance. */
public abstract class v_2 implements Cloneable {
    public final y_2 X;

    protected v_2(y_2 defaultInstance) {
        this.X = defaultInstance;
    }

    /** A new builder of the same class for the same default instance. */
    public final v_2 d_3() {
        try {
            return getClass().getConstructor(y_2.class).newInstance(X);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
