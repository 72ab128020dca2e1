// Plain stand-in for the advertising-id client: this machine has no ad service, so it always says so.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        // Always throws; the Play services client returns the id info when the service is present.
        throw new GooglePlayServicesNotAvailableException();
    }

    /** The advertising id and whether ad tracking is limited; the stand-in client never hands one out. */
    public static class Info {
        public String getId() {
            return null;
        }

        public boolean isLimitAdTrackingEnabled() {
            return false;
        }
    }
}
