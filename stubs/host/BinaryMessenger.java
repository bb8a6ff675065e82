package host;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's engine messenger: it holds the handler of each channel, and the Dart
 * side calls a method through it and reads the reply.
 */
public final class BinaryMessenger {
    private final Map<String, M4.n_2> handlers = new HashMap<>();

    public void setHandler(String channel, M4.n_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's call; a channel with no handler answers not implemented, as on a device. */
    public L4.o_2 invokeMethod(String channel, String method, Object arguments) {
        L4.o_2 reply = new L4.o_2();
        M4.n_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.a();
        } else {
            handler.onMethodCall(new M4.m_2(method, arguments), reply);
        }
        return reply;
    }
}
