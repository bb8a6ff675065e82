package M4;

import host.BinaryMessenger;

/** Stand-in for Flutter's method channel (renamed by the shrinker). */
public final class p {
    public final BinaryMessenger messenger;
    public final String name;

    public p(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler; null removes it. */
    public void b(n_2 handler) {
        messenger.setHandler(name, handler);
    }
}
