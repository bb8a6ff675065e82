package app.zalsafen;

import kotlin.Unit;

/**
 * Callable that runs a downloader's checkNotCancelled. Both variant values do the same. The field
 * holds the last constructor argument, not the value passed to super.
 */
public final class UpdateJobRef extends p5.f_2 implements o5.a_2 {
    public final int variant;

    public UpdateJobRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int variant, int extra) {
        super(arity, receiver, owner, name, signature, flags, variant);
        this.variant = extra;
    }

    @Override
    public final Object b() {
        switch (this.variant) {
            case 0:
                ((ResumableDownloader) this.Y).checkNotCancelled();
                return Unit.INSTANCE;
            default:
                ((ResumableDownloader) this.Y).checkNotCancelled();
                return Unit.INSTANCE;
        }
    }
}
