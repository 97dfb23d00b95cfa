// Stand-in for Play services' AppMeasurement, which cannot be had here: while measurement is on, it
// writes each event and user property to the log under the tag AppMeasurement.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppMeasurement {
    private static final String TAG = "AppMeasurement";

    private boolean enabled;

    private AppMeasurement(boolean enabled) {
        this.enabled = enabled;
    }

    /** Makes a measurement that is on unless the bundle's dataCollectionDefaultEnabled is false. */
    public static AppMeasurement a(Context context, Bundle bundle) {
        return new AppMeasurement(bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }

    /** Switches measurement on or off. */
    public void a(boolean enabled) {
        this.enabled = enabled;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        if(enabled) {
            // Only writes a log line; the real AppMeasurement hands the event to its measurement
            // service.
            Log.i(TAG, "event " + origin + " " + name + " " + params);
        }
    }

    public void setUserPropertyInternal(String origin, String name, Object value) {
        if(enabled) {
            Log.i(TAG, "user property " + origin + " " + name + "=" + value);
        }
    }
}
