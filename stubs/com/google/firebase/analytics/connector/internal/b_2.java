// Stand-in for Analytics' connector checks, which cannot be had under this name: they apply
// Analytics' public rules for origins, event names, param keys and user property names.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

public final class b_2 {
    private static boolean isName(String name, int maxLength) {
        return name != null && name.length() <= maxLength && name.matches("[A-Za-z][A-Za-z0-9_]*")
                && !name.startsWith("firebase_") && !name.startsWith("google_") && !name.startsWith("ga_");
    }

    /** An origin is non-empty. */
    public static boolean a(String origin) {
        return origin != null && !origin.isEmpty();
    }

    /** An event name follows the name rule, with at most 25 params. */
    public static boolean a(String name, Bundle params) {
        return isName(name, 40) && params.size() <= 25;
    }

    /** Every param key of the origin's event follows the name rule. */
    public static boolean a(String origin, String name, Bundle params) {
        for(String key : params.keySet()) {
            if(!isName(key, 40)) {
                return false;
            }
        }

        return true;
    }

    /** A user property name follows the name rule, with at most 24 characters. */
    public static boolean a(String origin, String name) {
        return isName(name, 24);
    }
}
