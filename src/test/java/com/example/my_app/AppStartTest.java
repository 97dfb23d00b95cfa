/*
 * Checks a full launch. Building MainActivity through MainActivityTest makes Robolectric first
 * create the Application named in the manifest. The test then checks that this Application is App,
 * that an AppMetrica activation line was logged, and that the channel's getDeviceName answer
 * matches MainActivity.getDeviceName.
 */
package com.example.my_app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as the host does: App from the manifest, then MainActivity. Each test class runs in
 * a process of its own, since the analytics SDK logs its activation once per process.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launchStartsAnalyticsAndTheChannelAnswers() {
        // This class reuses MainActivityTest as a helper and calls launch by hand, because @Before
        // only runs under that class's own runner.
        MainActivityTest launched = new MainActivityTest();
        launched.launch();
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof App);
        // Only the start of the logged key is matched.
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream()
                .anyMatch(item -> item.msg.startsWith("Activate AppMetrica with APIKey 00000000-")));

        // The call goes through the FlutterView channel, so it also proves that MainActivity
        // registered its handler for com.example.my_app/main.
        Object answer = launched.call("getDeviceName", null).value;

        assertEquals(MainActivity.getDeviceName(), answer);
        System.out.println("Started " + app + " with " + launched.activity + "; getDeviceName answered " + answer);
    }
}
