package app.zalsafen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Callable that runs a downloader's checkNotCancelled. Both variant values do the same. The field
 * holds the last constructor argument; the one before it is not used.
 */
public final class UpdateJobRef extends FunctionReferenceImpl implements Function0 {
    public final int variant;

    public UpdateJobRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int variant, int extra) {
        super(arity, receiver, owner, name, signature, flags);
        this.variant = extra;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                ((ResumableDownloader) this.receiver).checkNotCancelled();
                return Unit.INSTANCE;
            default:
                ((ResumableDownloader) this.receiver).checkNotCancelled();
                return Unit.INSTANCE;
        }
    }
}
