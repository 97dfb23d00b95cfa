/*
 * Shows a full-screen web view for the URL passed in the OPENING_URL extra, with JavaScript, DOM
 * storage and third-party cookies enabled, plus package-visible hooks for a preloader block and a
 * progress bar. FileChooserChromeClient stores the page's file callback here and calls
 * openFileChooser; the picked image returns in onActivityResult under request code 1, and a denied
 * storage permission answers the callback with null. Back walks web history before asking to exit.
 * The opening URL, script URL and web view state survive recreation, and onStop clears the page
 * flags so onStart can reload.
 */
package com.example.my_app;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.srvcorpapp.trueloveen.R;

public class WebviewActivity extends AppCompatActivity {
    /**
     * Built from the class name, these keys serve both as intent extra names and as saved-state
     * keys.
     */
    public final static String OPENING_URL = WebviewActivity.class.toString() + ".OPENING_URL";
    public final static String SCRIPT_URL = WebviewActivity.class.toString() + ".SCRIPT_URL";

    /**
     * Read at the start of openFileChooser, which returns early while it is set.
     */
    private boolean fileChooserOpen = false;

    private WebView webView;
    private ProgressBar progressBar;
    private LinearLayout preloaderBlock;

    private String openingUrl;
    String scriptUrl;

    boolean pageStarted = false;

    /**
     * Set once onCreate has issued the first load and cleared in onStop; onStart reloads the
     * opening URL only while it is false.
     */
    private boolean pageLoaded = false;

    /**
     * Pending answer to the page's file input, set by FileChooserChromeClient and answered then
     * cleared in onActivityResult or on a denied permission.
     */
    ValueCallback<Uri[]> filePathCallback;

    /**
     * Created with the activity on the main thread, so posted progress steps run there too.
     */
    private Handler handler = new Handler();

    private void resetProgress() {
        // Drops every pending task, including a queued advance step or delayed reset, before
        // zeroing the bar.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(this::advanceProgress);
        handler.removeCallbacks(this::resetProgress);

        progressBar.setProgress(0);
    }

    // Moves the bar a hundredth of the remaining way every 30 ms
    private void advanceProgress() {
        // From 0 the first step is 1000 / 100 = 10; at 900 the step is 1, and at 901 integer
        // division gives 0, so the bar holds at 901 until finishProgress sets it.
        int diff = 1000 - progressBar.getProgress();
        int step = diff / 100;

        progressBar.setProgress(progressBar.getProgress() + step);

        // The loop reposts itself with no end; only a removeCallbacksAndMessages in resetProgress
        // or finishProgress stops it.
        handler.postDelayed(this::advanceProgress, 30);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The action-bar Up button closes the activity instead of walking web history.
        if(id == android.R.id.home) {
            finish();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_webview);

        Intent intent = getIntent();

        openingUrl = "";

        if(intent != null) {
            openingUrl = intent.getStringExtra(OPENING_URL);
        }

        // Saved state is read after the intent, so on recreation it takes precedence over the
        // extra.
        if(savedInstanceState != null) {
            openingUrl = savedInstanceState.getString(OPENING_URL);
        }

        if(intent != null) {
            scriptUrl = intent.getStringExtra(SCRIPT_URL);
        }

        if(savedInstanceState != null) {
            scriptUrl = savedInstanceState.getString(SCRIPT_URL);
        }

        ActionBar bar = getActionBar();

        if(bar != null) {
            bar.hide();
        }

        webView = findViewById(R.id.webView);
        preloaderBlock = findViewById(R.id.preloaderBlock);
        progressBar = findViewById(R.id.progressBarPageLoading);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Third-party cookie control exists only from Lollipop; earlier versions keep their
            // default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);

        showPreloader();

        // Both clients are attached before loadUrl so the first page's callbacks already reach
        // them.
        webView.setWebViewClient(new WebviewClient(this));
        webView.setWebChromeClient(new FileChooserChromeClient(this));

        webView.loadUrl(openingUrl);

        // Marks the first load as issued, so the onStart that follows onCreate does not load the
        // URL again.
        pageLoaded = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs after onStop cleared pageLoaded; the page reloads only when the current URL does
        // not start with "http".
        if(!pageLoaded && !webView.getUrl().startsWith("http")) {
            webView.loadUrl(openingUrl);
        }
    }

    @Override
    protected void onStop() {
        pageStarted = false;
        pageLoaded = false;

        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // At the start of web history the dialog's positive button finishes the activity and its
        // negative button only dismisses the dialog.
        if(webView.canGoBack()) {
            webView.goBack();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("Вы действительно хотите выйти из приложений?")
                    .setNegativeButton("Отмена", (dialog, which) -> {})
                    .setPositiveButton("Выйти", (dialog, which) -> finish())
                    .create()
                    .show();
        }
    }

    void showPreloader() {
        preloaderBlock.setVisibility(View.VISIBLE);
    }

    void hidePreloader() {
        preloaderBlock.setVisibility(View.GONE);
    }

    void startProgress() {
        advanceProgress();
    }

    void finishProgress() {
        // Stops the advance loop, fills the bar, then resets it to zero after 300 ms.
        handler.removeCallbacksAndMessages(null);
        handler.removeCallbacks(this::advanceProgress);

        progressBar.setProgress(1000);

        handler.postDelayed(this::resetProgress, 300);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 1 belongs to the storage permission request. The chooser opens only if the
        // first requested permission was granted; else the page's waiting callback gets no file.
        if(requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openFileChooser();
        } else if(requestCode == 1 && filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    void openFileChooser() {
        try {
            Log.d("test", fileChooserOpen ? "true1" : "false1");

            if(fileChooserOpen) {
                return;
            }

            fileChooserOpen = true;

            // Asks for any openable image; the pick returns in onActivityResult under request code
            // 1.
            Intent chooseIntent = new Intent(android.content.Intent.ACTION_GET_CONTENT);
            chooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
            chooseIntent.setType("image/*");

            startActivityForResult(Intent.createChooser(chooseIntent, "File Chooser"), 1);
        } finally {
            // The finally block clears the flag as soon as the chooser intent has been started.
            fileChooserOpen = false;

            Log.d("test", fileChooserOpen ? "true2" : "false2");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 1) {
            try {
                if(filePathCallback != null) {
                    // A cancelled pick or missing data yields an empty array, which answers the
                    // page's request with no files.
                    Uri uri = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;

                    filePathCallback.onReceiveValue(uri == null ? new Uri[0] : new Uri[] { uri });
                } else {
                    // With no pending callback the exception only leads to a logged stack trace;
                    // finally still clears the state.
                    throw new Exception("er");
                }
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                // Clearing the callback here answers each web request at most once.
                fileChooserOpen = false;
                filePathCallback = null;
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restores the back-forward history that onSaveInstanceState stored.
        webView.restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both URLs go under the keys onCreate reads, so a recreated activity takes them from the
        // bundle.
        outState.putString(OPENING_URL, openingUrl);
        outState.putString(SCRIPT_URL, scriptUrl);

        webView.saveState(outState);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        // Stops the progress loop while the activity is paused, so no 30 ms posts run in the
        // background.
        resetProgress();

        super.onPause();
    }
}
