/*
 * The overloads differ in the third argument: a Bundle selects the event call and any other Object
 * the user property.
 */
package com.google.firebase.analytics.a;

import android.os.Bundle;

/**
 * The analytics connector: logs events and sets user properties for an origin.
 */
public interface a_2 {
    void a(String origin, String name, Bundle params);

    void a(String origin, String name, Object value);
}
