/*
 * Hosts the Flutter view and, after plugin registration in onCreate, serves native calls on its
 * method channel through MethodChannelHandler. The helpers return the locale country, the
 * upper-cased SIM country or an empty string on any failure, and a title-cased device name;
 * openWebview starts WebviewActivity with a URL and finishes this activity.
 */
package com.example.my_app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import io.flutter.app.FlutterActivity;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;

public class MainActivity extends FlutterActivity {
    final String getCountry() {
        Resources res = getResources();

        return res.getConfiguration().locale.getCountry();
    }

    final void openWebview(String url) {
        Intent intent = new Intent(this, WebviewActivity.class);

        intent.putExtra(WebviewActivity.OPENING_URL, url);
        startActivity(intent);

        // Finishing removes this screen from the back stack, so leaving the web view does not
        // return to the Flutter screen.
        finish();
    }

    final String getSimCountry() {
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

            if(tm != null) {
                return tm.getSimCountryIso().toUpperCase();
            }

            throw new Exception("TelephonyManager is null");
        } catch(Exception e) {
            return "";
        }
    }

    static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;

        // The check is case-sensitive and avoids repeating the maker: manufacturer "abc" with
        // model "abc x1" gives "Abc X1", while model "Q7" gives "Abc Q7".
        if(model.startsWith(manufacturer)) {
            return toTitleCase(model);
        }

        return toTitleCase(manufacturer) + " " + model;
    }

    private static String toTitleCase(String str) {
        if(TextUtils.isEmpty(str)) {
            return str;
        }

        char[] chars = str.toCharArray();
        boolean found = true;

        StringBuilder res = new StringBuilder();

        // Only a letter at the start or after whitespace is upper-cased, so "hi  wORLD 2x" becomes
        // "Hi  WORLD 2X".
        for(char c : chars) {
            if(found && Character.isLetter(c)) {
                res.append(Character.toUpperCase(c));
                found = false;
            } else {
                if(Character.isWhitespace(c)) {
                    found = true;
                }

                res.append(c);
            }
        }

        return res.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        GeneratedPluginRegistrant.registerWith(this);

        new MethodChannel(getFlutterView(), "com.example.my_app/main").setMethodCallHandler(new MethodChannelHandler(this));
    }
}
