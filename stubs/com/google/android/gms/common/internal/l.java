// Stand-in for Play services' obfuscated precondition class, which cannot be had under this name.
package com.google.android.gms.common.internal;

public final class l {
    /** Returns the reference, or throws NullPointerException when it is null. */
    public static <T> T a(T reference) {
        if(reference == null) {
            throw new NullPointerException("null reference");
        }

        return reference;
    }
}
