package io.flutter.plugin.common;

import host.BinaryMessenger;

/** Stand-in for Flutter's method channel, its call handler and the result of one call. */
public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets the channel's handler; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        // Handler exceptions reach the caller here; Flutter answers them with error code "error".
        messenger.setHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }
}
