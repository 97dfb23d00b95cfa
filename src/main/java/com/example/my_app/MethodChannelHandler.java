/*
 * Routes each channel call by method name to MainActivity: loadWebview opens the given URL and
 * replies 0, three other names reply with the activity's country or device-name value, and any
 * other name gets notImplemented and returns before success can also be sent.
 */
package com.example.my_app;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

class MethodChannelHandler implements MethodChannel.MethodCallHandler {
    final MainActivity activity;

    MethodChannelHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Object res;

        if(call.method.equals("loadWebview")) {
            String url = call.argument("url");

            activity.openWebview(url);
            res = 0;
        } else if(call.method.equals("getCountry")) {
            res = activity.getCountry();
        } else if(call.method.equals("getCountrySIM")) {
            res = activity.getSimCountry();
        } else if(call.method.equals("getDeviceName")) {
            res = MainActivity.getDeviceName();
        } else {
            result.notImplemented();
            return;
        }

        result.success(res);
    }
}
