// Stand-in for Flutter's engine (not available here): routes channel traffic between the plugins
// and the Dart side. The Dart side's entry points are invokeMethod, listen and cancel.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * This stub is a class that hands the Dart side's calls straight to the registered handlers on the
 * calling thread, unlike Flutter's BinaryMessenger, which is an interface carrying encoded byte
 * messages.
 */
public class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> methodHandlers = new HashMap<>();
    final Map<String, EventChannel.StreamHandler> streamHandlers = new HashMap<>();

    /** Sends a call as the Dart side does; the reply, if any, comes to result. */
    public void invokeMethod(String channel, String method, Map<String, Object> arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = methodHandlers.get(channel);
        if (handler == null) {
            throw new IllegalStateException("no handler on " + channel);
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }

    /** Listens on an event channel as the Dart side does; events come to sink. */
    public void listen(String channel, EventChannel.EventSink sink) {
        streamHandlers.get(channel).onListen(null, sink);
    }

    public void cancel(String channel) {
        streamHandlers.get(channel).onCancel(null);
    }
}
