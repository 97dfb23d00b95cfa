/*
 * Keeps one shared instance, created lazily by a with double-checked locking on a volatile field,
 * that wraps an AppMeasurement obtained from the context and a settings bundle. The two a
 * overloads forward an event with its parameters, or a user property, to the measurement's
 * internal logging methods, but only after every check from the connector's internal b_2 returns
 * true; a failing check drops the call without notice. A null parameter bundle is replaced by an
 * empty one first. The map c starts empty and is a ConcurrentHashMap.
 */
package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    /**
     * volatile ensures other threads see a fully constructed object, which the unlocked first
     * check in a relies on.
     */
    private static volatile a_2 instance;

    private final AppMeasurement measurement;

    final Map<String, Object> c;

    private b_2(AppMeasurement measurement) {
        Preconditions.checkNotNull(measurement);

        this.measurement = measurement;
        c = new ConcurrentHashMap<>();
    }

    /**
     * Each argument and the application context must be non-null; these checks run on every call,
     * but once the instance exists the arguments have no other effect.
     */
    public static a_2 a(FirebaseApp app, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(app);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());

        // The outer check skips the lock once the instance exists; the inner one, under the lock,
        // keeps two racing callers from each building one.
        if(instance == null) {
            synchronized (b_2.class) {
                if(instance == null) {
                    Bundle bundle = new Bundle(1);
                    // Only when app.isDefaultApp() holds is a listener registered, running on the
                    // posting thread, that passes each event's flag to the measurement's a. Only then
                    // does the bundle carry the default collection setting.
                    if(app.isDefaultApp()) {
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, (event) -> {
                            boolean enabled = event.getPayload().enabled;
                            // Taking the class lock makes the listener wait while a is running its
                            // locked creation block.
                            synchronized (b_2.class) {
                                ((b_2) instance).measurement.a(enabled);
                            }
                        });

                        bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
                    }

                    instance = new b_2(AppMeasurement.a(context, bundle));
                }
            }
        }

        return instance;
    }

    @Override
    public void a(String origin, String name, Bundle params) {
        // An empty bundle stands in for null, so the checks and logging always receive a bundle.
        if(params == null) {
            params = new Bundle();
        }

        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }

        if(!com.google.firebase.analytics.connector.internal.b_2.a(name, params)) {
            return;
        }

        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin, name, params)) {
            return;
        }

        this.measurement.logEventInternal(origin, name, params);
    }

    @Override
    public void a(String origin, String name, Object value) {
        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }

        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
            return;
        }

        this.measurement.setUserPropertyInternal(origin, name, value);
    }
}
