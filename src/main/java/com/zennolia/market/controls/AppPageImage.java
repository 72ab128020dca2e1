/*
 * Draws an app's screenshots itself, below the title, once every screenshot bitmap has arrived
 * from the image loader. startup sizes one slot per screenshot URL and requests all of them with
 * the page as listener. onLoadingComplete files each bitmap into its matching slot; once no slot
 * is empty, it hides the loading placeholder, redraws and stops listening for network changes.
 * Until then, networkIsAvailable re-requests only the empty slots.
 */
package com.zennolia.market.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.d.NetworkListener;

public class AppPageImage extends AppPage {

    /**
     * Holds one bitmap per entry of mAppItem.screenshots, in the same order; an entry is null
     * until its image loads.
     */
    private Bitmap[] mScreenshotImage;
    private boolean mScreenshotLoaded;
    private Rect mDst = new Rect();

    public AppPageImage(Context context) {
        super(context);
    }

    public AppPageImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void startup(AppItem item) {
        super.startup(item);

        // The horizontal extent of the destination rectangle is fixed here; onDraw only moves its
        // top and bottom.
        mDst.left = 0;
        mDst.right = sImageWidth;

        ImageLoader loader = ImageLoader.getInstance();
        mScreenshotImage = new Bitmap[item.screenshots.length];
        for (int i = 0; i < item.screenshots.length; i++) {
            loader.loadImage(item.screenshots[i], this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mScreenshotLoaded) {
            canvas.save();

            // Drawing starts below the padding and the title bar and is clipped to the remaining
            // content area.
            canvas.translate(sPadding.left, sPadding.top + sTitleHeight);
            final int width = getWidth() - (sPadding.left + sPadding.right);
            final int height = getHeight() - (sPadding.top + sTitleHeight + sPadding.bottom);
            canvas.clipRect(0, 0, width, height);

            int top = 0;
            int bottom;

            // Screenshots are stacked top to bottom, each scaled to sImageWidth with its aspect
            // ratio kept. The list restarts from the first image until the area is filled: the
            // inner break only ends one pass, and the outer condition ends drawing.
            do { // for loop list app screenshots
                for (int i = 0; i < mScreenshotImage.length; i++) {
                    if (top >= height) break;

                    Bitmap image = mScreenshotImage[i];
                    if (image.getWidth() == sImageWidth) {
                        bottom = image.getHeight();
                    } else {
                        // A 500x900 bitmap with an image width of 1000 gives r = 1.8 and a drawn
                        // height of 1800.
                        float r = (float) image.getHeight() / image.getWidth();
                        bottom = (int) (sImageWidth * r);
                    }

                    mDst.top = top;
                    mDst.bottom = top + bottom;

                    canvas.drawBitmap(image, null, mDst, null);

                    top += bottom;
                }
            } while (top < height);

            canvas.restore();
        }
    }

    @Override
    public void networkIsAvailable(NetworkListener networkListener) {
        ImageLoader loader = ImageLoader.getInstance();
        for (int i = 0; i < mScreenshotImage.length; i++) {
            if (mScreenshotImage[i] == null) {
                loader.loadImage(mAppItem.screenshots[i], this);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        for (int i = 0; i < mAppItem.screenshots.length; i++) {
            // The first slot whose URL equals the loaded URI receives the bitmap.
            if (mAppItem.screenshots[i].equals(imageUri)) {
                mScreenshotImage[i] = bitmap;
                break;
            }
        }

        mScreenshotLoaded = true;
        for (int i = 0; i < mScreenshotImage.length; i++) {
            if (mScreenshotImage[i] == null) {
                mScreenshotLoaded = false;
                break;
            }
        }

        if (mScreenshotLoaded) {
            findViewById(R.id.image_loading_example).setVisibility(View.INVISIBLE);
            invalidate();
            NetworkListener.getInstance().unregister(this);
        }
    }
}
