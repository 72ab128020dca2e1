// Plain stand-in for the advertising-id client: this machine has no ad service, so it always says so.
package com.google.android.gms.ads.a;

import android.content.Context;

import com.google.android.gms.common.e;
import com.google.android.gms.common.f;

import java.io.IOException;

public class a_2 {
    public static b_2 b(Context context) throws IOException, e, f {
        throw new e();
    }
}
