// Plain stand-in for the install tracker: no tracking service is rebuilt; it keeps the id it was given.
package com.mobileapptracker;

import android.app.Activity;
import android.util.Log;

public class g {
    private static final g INSTANCE = new g();

    /** The last advertising or Android id reported. */
    public volatile String id;

    public static g a() {
        return INSTANCE;
    }

    public void a(String advertisingId, boolean limitAdTracking) {
        id = advertisingId;
    }

    public void a(String androidId) {
        id = androidId;
    }

    public void a(Activity activity) {
    }

    public void c() {
        Log.d("tracker", "session " + id);
    }
}
