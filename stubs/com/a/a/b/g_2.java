// Stand-in for the app's shrunk image loader: hands every call on to Universal Image Loader.
package com.a.a.b;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.a.a.b.a.b_2;
import com.a.a.b.f.a_2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class g_2 {
    private static final g_2 INSTANCE = new g_2();

    public static g_2 a() {
        return INSTANCE;
    }

    /** Shows the image at url in view. */
    public void a(String url, ImageView view) {
        ImageLoader.getInstance().displayImage(url, view);
    }

    /** Loads the image at url and tells listener. */
    public void a(String url, final a_2 listener) {
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            public void onLoadingStarted(String u, View v) {
                listener.onLoadingStarted(u, v);
            }

            public void onLoadingFailed(String u, View v, FailReason reason) {
                listener.onLoadingFailed(u, v, new b_2(reason));
            }

            public void onLoadingComplete(String u, View v, Bitmap bitmap) {
                listener.onLoadingComplete(u, v, bitmap);
            }

            public void onLoadingCancelled(String u, View v) {
                listener.onLoadingCancelled(u, v);
            }
        });
    }
}
