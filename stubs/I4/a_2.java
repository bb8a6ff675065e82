package I4;

import android.content.Context;

import host.BinaryMessenger;

/** Stand-in for Flutter's plugin binding (renamed by the shrinker): the application context and the messenger. */
public final class a_2 {
    public final Context a;
    public final BinaryMessenger c;

    public a_2(Context applicationContext, BinaryMessenger messenger) {
        this.a = applicationContext;
        this.c = messenger;
    }
}
