/*
 * A final subclass that passes a default instance to its superclass, returns field X from a() and
 * delegates clone() to d_3().
 */
package keyset;

import com.google.crypto.tink.shaded.protobuf.U_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.crypto.tink.shaded.protobuf.y_2;

public final class SerializedKeyset extends v_2 implements U_2 {

    @Override
    public final y_2 a() {
        return X;
    }

    @Override
    public final Object clone() {
        return d_3();
    }

    public SerializedKeyset(y_2 defaultInstance) {
        super(defaultInstance);
    }
}
