// Stand-in for the Flutter engine's FlutterView, which cannot be had here: a View that keeps the
// handler set for each method channel, and through which the Dart side's part sends a call.
package io.flutter.view;

import android.content.Context;
import android.view.View;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FlutterView extends View {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    public FlutterView(Context context) {
        super(context);
    }

    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * The Dart side's part: sends the call to the channel's handler. A channel with no handler
     * answers notImplemented, as the engine does.
     */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);

        if(handler == null) {
            result.notImplemented();
        } else {
            // Calls the handler at once on the caller's thread, with no message encoding, unlike
            // the engine's channel passing.
            handler.onMethodCall(call, result);
        }
    }
}
