/*
 * Relays a WebView's page events to the WebviewActivity that owns it. A page start begins the
 * progress loop only once per load. A page finish clears the started flag, fills the progress bar
 * and hides the preloader, and then injects the script URL into the page when one was given.
 */
package com.example.my_app;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebviewClient extends WebViewClient {
    final WebviewActivity activity;

    WebviewClient(WebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // The flag keeps a single advance loop while a page loads.
        if(!activity.pageStarted) {
            activity.pageStarted = true;
            activity.startProgress();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Cleared first so that the next page's onPageStarted passes the guard and starts a new
        // loop.
        activity.pageStarted = false;
        activity.finishProgress();
        activity.hidePreloader();

        // Appends a script element that loads the script URL, when the intent gave one.
        if(activity.scriptUrl != null) {
            // The reply goes to a StringValueCallback that holds this client.
            view.evaluateJavascript("var script = document.createElement('script');"
                    + "script.src = '" + activity.scriptUrl + "';"
                    + "document.body.appendChild(script);", new StringValueCallback(this));
        }
    }
}
