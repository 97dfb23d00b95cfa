/*
 * Drives MainActivity's method channel the way the Dart side would. launch builds the activity and
 * runs it through setup. call sends a MethodCall whose arguments are a one-entry url map to the
 * handler on com.example.my_app/main, and an Answer records what comes back. Each test sets device
 * state through Robolectric shadows, Build values or locale qualifiers, then checks the answer or
 * the started intent.
 */
package com.example.my_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** What the Dart side gets back from a call. */
    static class Answer implements MethodChannel.Result {
        /**
         * Stays null until success is called, so an unknown method leaves it null.
         */
        Object value;
        boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
        }
    }

    MainActivity activity;

    @Before
    public void launch() {
        // setup runs create through resume, so onCreate has registered the channel handler before
        // any call is sent.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The FlutterView here calls the handler on the caller's thread, so the returned Answer is
     * already filled when the handler answers at once.
     */
    Answer call(String method, String url) {
        Answer answer = new Answer();

        // Collections.singletonMap accepts a null value, so calls without a url send {url=null}.
        activity.getFlutterView().send("com.example.my_app/main",
                new MethodCall(method, Collections.singletonMap("url", url)), answer);

        return answer;
    }

    @Test
    @Config(qualifiers = "ru-rRU")
    public void getCountryAnswersTheLocalesCountry() {
        assertEquals("RU", call("getCountry", null).value);
    }

    @Test
    public void getCountrySimAnswersTheUpperCasedIsoOrEmptyWhenACallThrows() {
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE));

        telephony.setSimCountryIso("us");
        assertEquals("US", call("getCountrySIM", null).value);

        // A null ISO is expected to give the empty string rather than an error on the Dart side.
        telephony.setSimCountryIso(null);
        assertEquals("", call("getCountrySIM", null).value);
    }

    @Test
    public void getDeviceNameTitlesTheManufacturerOnce() {
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        assertEquals("Acme X1", call("getDeviceName", null).value);

        // The model already starts with the manufacturer, and the name must not repeat it: "acme
        // X1" still gives "Acme X1".
        ShadowBuild.setModel("acme X1");
        assertEquals("Acme X1", call("getDeviceName", null).value);
    }

    @Test
    public void loadWebviewStartsTheWebViewAndFinishes() {
        Answer answer = call("loadWebview", "https://example.com/");
        Intent started = shadowOf(activity).getNextStartedActivity();

        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.com/", started.getStringExtra(WebviewActivity.OPENING_URL));
        assertTrue(activity.isFinishing());
        // The expected value is the boxed Integer 0, so an answer of another number type would
        // fail here.
        assertEquals(0, answer.value);
    }

    @Test
    public void anyOtherMethodIsNotImplemented() {
        // getBattery is a method name the handler does not know.
        Answer answer = call("getBattery", null);

        assertTrue(answer.notImplemented);
        assertNull(answer.value);
    }
}
