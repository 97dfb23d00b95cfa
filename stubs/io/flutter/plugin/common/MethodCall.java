// Stand-in for the Flutter engine's MethodCall, which cannot be had here: a method name and a map of
// arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    private final Map<String, Object> arguments;

    public MethodCall(String method, Map<String, Object> arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        // A null map throws here; the real MethodCall returns null.
        return (T) arguments.get(key);
    }
}
