/*
 * Drives WebviewActivity through Robolectric. open builds the activity from an intent that carries
 * the opening URL and an optional script URL, and runs it to resumed. Each test then plays page
 * events on the WebView's clients, presses back or home, asks for a file, or recreates the
 * activity, and checks shadows of the WebView, the progress bar, dialogs and started activities.
 * askForFile and chooser share the picked list and the activity's queue of started intents, so
 * their order inside a test matters.
 */
package com.example.my_app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.srvcorpapp.trueloveen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {
    private static final String URL = "https://example.com/";
    private static final String SCRIPT = "https://example.com/s.js";

    private ActivityController<WebviewActivity> controller;
    private WebviewActivity activity;
    private WebView webView;
    /**
     * Each answer to the page's file callback is appended in order, nulls included, so the n-th
     * answer sits at picked.get(n).
     */
    private final List<Uri[]> picked = new ArrayList<>();

    private void open(String scriptUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra(WebviewActivity.OPENING_URL, URL).putExtra(WebviewActivity.SCRIPT_URL, scriptUrl);

        // setup runs create through resume, so the URL is already loaded and the clients are set
        // before the test acts.
        controller = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webView);
    }

    /** The page asks for a file: the chrome client answers whether the chooser opens. */
    private boolean askForFile() {
        // picked::add serves as the ValueCallback and null as the chooser params; true means the
        // activity kept the callback to answer later.
        return shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, picked::add, null);
    }

    /** The chooser that the activity started, or null. */
    private Intent chooser() {
        ShadowActivity.IntentForResult started;

        // Each read takes an intent off Robolectric's queue, so starts that are not choosers are
        // dropped and a chooser once found is not returned again.
        while((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            if(Intent.ACTION_CHOOSER.equals(started.intent.getAction())) {
                return started.intent;
            }
        }

        return null;
    }

    @Test
    public void loadsTheOpeningUrlWithScriptsAndStorageUnderThePreloader() {
        open(null);
        WebSettings settings = webView.getSettings();

        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getDatabaseEnabled());
        // The preloader is still shown because no page finish has been played yet.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preloaderBlock).getVisibility());
    }

    @Test
    public void progressRunsOneLoopAPageFillsOnFinishAndEmpties() {
        open(null);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.progressBarPageLoading);
        ShadowWebView shadow = shadowOf(webView);

        shadow.getWebViewClient().onPageStarted(webView, URL, null);
        // The pageStarted flag drops the second start, so the bar reads as for a single loop: 10
        // at once and 19 after 30 ms.
        shadow.getWebViewClient().onPageStarted(webView, URL, null);
        assertEquals(10, bar.getProgress());

        ShadowLooper.idleMainLooper(30, TimeUnit.MILLISECONDS);
        assertEquals(19, bar.getProgress());

        shadow.getWebViewClient().onPageFinished(webView, URL);
        // Finish fills the bar to 1000; with no script URL, no JavaScript is evaluated.
        assertEquals(1000, bar.getProgress());
        assertEquals(View.GONE, activity.findViewById(R.id.preloaderBlock).getVisibility());
        assertNull(shadow.getLastEvaluatedJavascript());

        // Within 300 ms after the finish the bar is back to 0.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, bar.getProgress());

        shadow.getWebViewClient().onPageStarted(webView, URL, null);
        // A loop that is started and then paused ends at 0 after 300 ms, so a pause must not leave
        // the bar advancing.
        controller.pause();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void aFinishedPageGetsTheScript() {
        open(SCRIPT);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);

        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("script.src = '" + SCRIPT + "'"));
        // The injected script's reply is routed to a StringValueCallback.
        assertTrue(shadowOf(webView).getLastEvaluatedJavascriptCallback() instanceof StringValueCallback);
    }

    @Test
    public void backWalksTheHistoryThenAsksBeforeExiting() {
        open(null);
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "next");

        // With two history entries, the first back press only calls goBack.
        activity.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());

        // Nothing is left to go back to, so this press shows the exit dialog instead.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Вы действительно хотите выйти из приложений?", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog button clicks reach their listeners through a posted message, so the main looper
        // is idled before checking.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The positive button confirms, and the activity finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeFinishes() {
        open(null);

        // true tells the framework that the item was handled.
        assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void imageUploadAsksForPermissionThenOpensTheChooserAndAnswersThePage() {
        open(null);
        // Without storage permission the ask is still taken, but no chooser opens; a permission
        // request with code 1 goes out instead.
        assertTrue(askForFile());
        assertNull(chooser());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);

        // Granting through the result opens the chooser. Cancelling it answers the page with an
        // empty array and clears the stored callback.
        activity.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(chooser(), Activity.RESULT_CANCELED, null);
        assertEquals(0, picked.get(0).length);
        assertNull(activity.filePathCallback);

        // The first request is still open here, so the framework answers this one with empty results.
        assertTrue(askForFile());
        assertNull(picked.get(1));
        assertNull(activity.filePathCallback);

        // Once the app holds the permission, the next ask opens the chooser straight away without
        // a request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(askForFile());
        Intent chooser = chooser();
        // The chooser wraps a GET_CONTENT intent for openable images.
        Intent content = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertTrue(content.hasCategory(Intent.CATEGORY_OPENABLE));
        assertEquals("image/*", content.getType());

        Uri image = Uri.parse("content://images/1");
        // An OK result carrying a data URI answers the page with an array holding just that URI.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(image));
        assertArrayEquals(new Uri[] {image}, picked.get(2));
        assertNull(activity.filePathCallback);
    }

    @Test
    public void recreationKeepsBothUrlsAndTheHistoryAndAStartReloadsANonHttpPage() {
        open(SCRIPT);
        shadowOf(webView).pushEntryToHistory(URL);
        shadowOf(webView).pushEntryToHistory(URL + "next");

        // recreate goes through save and restore, so the script URL and both history entries
        // survive into the new activity and WebView.
        activity = controller.recreate().get();
        webView = activity.findViewById(R.id.webView);
        assertEquals(SCRIPT, activity.scriptUrl);
        assertTrue(webView.canGoBack());

        webView.loadUrl("about:blank");
        // After about:blank, a restart loads URL again because the current page is not http.
        controller.pause().stop().restart().start();
        assertEquals(URL, webView.getUrl());
    }
}
