package host;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's engine messenger: it holds the handler of each channel, and the Dart
 * side calls a method through it and reads the reply.
 */
public final class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** The Dart side's call; a channel with no handler answers not implemented, as on a device. */
    public Reply invokeMethod(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            // Arguments reach the handler as the same object; Flutter encodes and decodes them
            // through the channel codec.
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }
}
