package p5;

import kotlin.jvm.internal.FunctionReferenceImpl;

/** Stand-in for Kotlin's function reference base (renamed by the shrinker); kotlin-stdlib does the work. */
public class f_2 extends FunctionReferenceImpl {
    /** The bound receiver of the reference. */
    public final Object Y;

    public f_2(int arity, Object receiver, Class owner, String name, String signature, int flags, int variant) {
        super(arity, receiver, owner, name, signature, flags);
        this.Y = receiver;
    }
}
