package L4;

import channel.UpdateCallback;

/**
 * Stand-in for the engine's reply to one method call (renamed by the shrinker); it holds what the
 * Dart side receives. It is also the reply under the name UpdateCallback.
 */
public final class o_2 implements M4.o_2, UpdateCallback {
    public volatile boolean answered;
    public boolean notImplemented;
    public Object result;
    public String errorCode;
    public String errorMessage;

    @Override
    public void a() {
        notImplemented = true;
        answered = true;
    }

    @Override
    public void b(String code, String message, Object details) {
        errorCode = code;
        errorMessage = message;
        answered = true;
    }

    @Override
    public void c(Object result) {
        this.result = result;
        answered = true;
    }

    @Override
    public void success(Object result) {
        c(result);
    }

    @Override
    public void error(String code, String message, Object details) {
        b(code, message, details);
    }

    @Override
    public String toString() {
        if (!answered) return "pending";
        if (notImplemented) return "not implemented";
        return errorCode != null ? "error " + errorCode + ": " + errorMessage : "success " + result;
    }
}
