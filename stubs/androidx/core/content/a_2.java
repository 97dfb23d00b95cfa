// Stand-in for AndroidX core's obfuscated permission check, which cannot be had under this name: it
// hands on to the real ContextCompat.
package androidx.core.content;

import android.content.Context;

public final class a_2 {
    public static int a(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
