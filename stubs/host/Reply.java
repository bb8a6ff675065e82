package host;

import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for the engine's reply to one method call; it holds what the Dart side receives.
 */
public final class Reply implements MethodChannel.Result {
    /**
     * Later answers overwrite earlier ones here; Flutter's engine reply throws
     * IllegalStateException on a second answer.
     */
    public volatile boolean answered;
    public boolean notImplemented;
    public Object result;
    public String errorCode;
    public String errorMessage;

    @Override
    public void success(Object result) {
        this.result = result;
        answered = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answered = true;
    }

    @Override
    public void notImplemented() {
        notImplemented = true;
        answered = true;
    }

    @Override
    public String toString() {
        if (!answered) return "pending";
        if (notImplemented) return "not implemented";
        return errorCode != null ? "error " + errorCode + ": " + errorMessage : "success " + result;
    }
}
