// Stand-in for the shrunk image loader's load listener (Universal Image Loader's ImageLoadingListener).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

import com.a.a.b.a.b_2;

public interface a_2 {
    void onLoadingStarted(String url, View view);

    void onLoadingFailed(String url, View view, b_2 failReason);

    void onLoadingComplete(String url, View view, Bitmap bitmap);

    void onLoadingCancelled(String url, View view);
}
