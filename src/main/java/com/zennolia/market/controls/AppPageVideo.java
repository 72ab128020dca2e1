/*
 * Shows a video item as a cover image; tapping the cover or the fullscreen control asks the
 * registered listeners to play the item's video. startup loads the cover through the image loader.
 * A later network change reloads the cover only while no image is shown, and a successful load
 * unregisters the page from network events. Taps on other views, such as the action button, fall
 * through to AppPage.
 */
package com.zennolia.market.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.d.NetworkListener;

import java.util.Iterator;

public class AppPageVideo extends AppPage {

    private ImageView mVideoImage;

    public AppPageVideo(Context context) {
        super(context);
    }

    public AppPageVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startup(AppItem item) {
        super.startup(item);

        mVideoImage = findViewById(R.id.video_image);

        findViewById(R.id.video_cover).setOnClickListener(this);
        findViewById(R.id.play_fullscreen).setOnClickListener(this);

        ImageLoader.getInstance().loadImage(item.coverUrl, this);
    }

    @Override
    public void networkIsAvailable(NetworkListener networkListener) {
        if (mVideoImage.getDrawable() == null) {
            ImageLoader.getInstance().loadImage(mAppItem.coverUrl, this);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        mVideoImage.setImageBitmap(bitmap);
        invalidate();

        NetworkListener.getInstance().unregister(this);
    }

    /**
     * Orientation comes from the cover: landscape unless the cover is taller than wide, so a
     * 720x1280 cover requests portrait. With no cover loaded yet, it defaults to landscape.
     */
    private void notifyPlayer(boolean fullScreen) {
        boolean landscape = true;
        Drawable image = mVideoImage.getDrawable();
        if (image != null && image.getIntrinsicWidth() < image.getIntrinsicHeight()) {
            landscape = false;
        }

        // Listeners are walked between lock and unlock, with unlock in finally so that a throwing
        // listener still releases the list; null entries are skipped.
        mListeners.lock();
        try {
            Iterator iterator = mListeners.iterator();
            while (iterator.hasNext()) {
                Listener listener = (Listener) iterator.next();
                if (listener != null) {
                    listener.onPlayVideo(this, mAppItem.videoUrl, fullScreen, landscape, mVideoImage);
                }
            }
        } finally {
            mListeners.unlock();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_cover:
                notifyPlayer(false);
                break;
            case R.id.play_fullscreen:
                notifyPlayer(true);
                break;
            default:
                super.onClick(v);
                break;
        }
    }
}
