// Plain stand-in for the analytics service: no service is rebuilt; events go to the log only.
package com.b.a;

import android.content.Context;
import android.util.Log;

public class f {
    private static final String TAG = "analytics";

    public static void a(boolean debug) {
    }

    public static void c(Context context) {
    }

    public static void a(Context context, String event) {
        Log.d(TAG, event);
    }

    public static void a(Context context, String event, String value) {
        Log.d(TAG, event + " " + value);
    }
}
