// Plain stand-in for the advertising-id info; the stand-in client never hands one out.
package com.google.android.gms.ads.a;

public class b_2 {
    /** The advertising id. */
    public String a() {
        return null;
    }

    /** Whether ad tracking is limited. */
    public boolean b() {
        return false;
    }
}
