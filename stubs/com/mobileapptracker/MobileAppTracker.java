// Plain stand-in for the install tracker: no tracking service is rebuilt; it keeps the id it was given.
package com.mobileapptracker;

import android.app.Activity;
import android.util.Log;

public class MobileAppTracker {
    private static final MobileAppTracker INSTANCE = new MobileAppTracker();

    /** The last advertising or Android id reported. */
    public volatile String id;

    public static MobileAppTracker getInstance() {
        return INSTANCE;
    }

    public void setGoogleAdvertisingId(String advertisingId, boolean limitAdTracking) {
        id = advertisingId;
    }

    public void setAndroidId(String androidId) {
        id = androidId;
    }

    public void setReferralSources(Activity activity) {
    }

    /**
     * Only logs; the library's tracker sends a session event to its service.
     */
    public void measureSession() {
        Log.d("tracker", "session " + id);
    }
}
