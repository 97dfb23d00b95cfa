/*
 * Tests the connector returned by b_2.a, reading AppMeasurement's log lines under its tag. connect
 * clears b_2's static instance field and the FirebaseApps, then initializes a default app with a
 * chosen data-collection default, so each test starts fresh. Each test then checks exactly which
 * events or user properties reach the log.
 */
package com.google.firebase.analytics.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.events.Subscriber;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private FirebaseApp app;

    private FirebaseApp initializeApp(String name) {
        // Only an application id is set, which is enough to build the options.
        return FirebaseApp.initializeApp(context, new FirebaseOptions.Builder().setApplicationId("1:1:android:1").build(), name);
    }

    /** Gives the connector for the default app as a new process would: b_2 keeps one per process. */
    private a_2 connect(boolean collectionDefault) throws Exception {
        Field instance = b_2.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Without this reset, the connector built by an earlier test, together with its collection
        // setting, would be returned again.
        instance.set(null, null);
        // Removes earlier apps so that the default name can be initialized once more.
        FirebaseApp.clearInstancesForTest();
        app = initializeApp(FirebaseApp.DEFAULT_APP_NAME);
        app.setDataCollectionDefaultEnabled(collectionDefault);

        // The app's Subscriber is passed in, through which the data-collection change events that
        // the first test relies on can arrive.
        return b_2.a(app, context, app.get(Subscriber.class));
    }

    private List<String> logged() {
        return ShadowLog.getLogsForTag("AppMeasurement").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void oneConnectorPerProcessStartsWithTheAppsDefaultAndFollowsChangeEvents() throws Exception {
        a_2 connector = connect(false);
        FirebaseApp other = initializeApp("other");
        // Another app still gets the very same connector object.
        assertSame(connector, b_2.a(other, context, other.get(Subscriber.class)));

        // Only the middle call is logged: collection starts off, is switched on before the second
        // call and off again before the third.
        connector.a("app", "level_up", (Bundle) null);
        app.setDataCollectionDefaultEnabled(true);
        connector.a("app", "level_up", (Bundle) null);
        app.setDataCollectionDefaultEnabled(false);
        connector.a("app", "level_up", (Bundle) null);

        // The null params show up as Bundle[{}], so an empty Bundle reaches the log.
        assertEquals(List.of("event app level_up Bundle[{}]"), logged());
    }

    @Test
    public void anEventRefusedByAnyCheckIsNotLogged() throws Exception {
        a_2 connector = connect(true);
        Bundle params = new Bundle();
        params.putLong("score", 5);
        Bundle badKey = new Bundle();
        badKey.putLong("1score", 5);

        // Each of the first four calls breaks one rule of connector.internal.b_2: an empty origin,
        // the firebase_ prefix, a 45-character name over the 40 limit, and a key that starts with
        // a digit.
        connector.a("", "level_up", params);
        connector.a("app", "firebase_level_up", params);
        connector.a("app", "level_up_".repeat(5), params);
        connector.a("app", "level_up", badKey);
        connector.a("app", "level_up", params);

        assertEquals(List.of("event app level_up Bundle[{score=5}]"), logged());
    }

    @Test
    public void aUserPropertyIsRefusedForABadOriginOrAnOverLongName() throws Exception {
        a_2 connector = connect(true);

        connector.a("", "favorite_food", "pizza");
        // This name has 28 characters, over the 24 allowed for user property names.
        connector.a("app", "favorite_food_".repeat(2), "pizza");
        connector.a("app", "favorite_food", "pizza");

        assertEquals(List.of("user property app favorite_food=pizza"), logged());
    }
}
