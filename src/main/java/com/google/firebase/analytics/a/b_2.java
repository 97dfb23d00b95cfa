package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import b.b.b.a.d;
import b.b.b.d_2;

import com.google.android.gms.common.internal.l;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    private static volatile a_2 a;

    private final AppMeasurement b;

    final Map<String, Object> c;

    private b_2(AppMeasurement measurement) {
        l.a(measurement);

        b = measurement;
        c = new ConcurrentHashMap<>();
    }

    public static a_2 a(d_2 app, Context context, d subscriber) {
        l.a(app);
        l.a(context);
        l.a(subscriber);
        l.a(context.getApplicationContext());

        // Double-checked locking on the volatile field builds one instance per process. Later
        // calls return that instance whatever their arguments.
        if(a == null) {
            synchronized (b_2.class) {
                if(a == null) {
                    Bundle bundle = new Bundle(1);
                    // Only when app.h() holds is a listener registered, running on the posting
                    // thread, that passes each event's flag to the measurement's a. Only then does
                    // the bundle carry the default collection setting.
                    if(app.h()) {
                        subscriber.a(b.b.b.a_2.class, Runnable::run, (event) -> {
                            boolean enabled = ((b.b.b.a_2) event.a()).a;
                            synchronized (b_2.class) {
                                ((b_2) a).b.a(enabled);
                            }
                        });

                        bundle.putBoolean("dataCollectionDefaultEnabled", app.g());
                    }

                    a = new b_2(AppMeasurement.a(context, bundle));
                }
            }
        }

        return a;
    }

    @Override
    public void a(String origin, String name, Bundle params) {
        // A null bundle becomes an empty one. The event is logged only if all three checks pass.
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

        this.b.logEventInternal(origin, name, params);
    }

    @Override
    public void a(String origin, String name, Object value) {
        // The value is set only if the origin check and the origin-name check both pass.
        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }

        if(!com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
            return;
        }

        this.b.a(origin, name, value);
    }
}
