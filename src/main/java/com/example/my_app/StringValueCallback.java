/*
 * Value callback bound to a WebviewClient whose onReceiveValue discards each string it is given.
 */
package com.example.my_app;

import android.webkit.ValueCallback;

class StringValueCallback implements ValueCallback<String> {
    final WebviewClient client;

    StringValueCallback(WebviewClient client) {
        this.client = client;
    }

    @Override
    public void onReceiveValue(String value) {
    }
}
