/*
 * Builds a market page for one app item: a title, a rating, an HTML brief and an action button
 * that either launches the installed app or opens the app's detail page. initialize computes the
 * shared padding and image sizes once, from the background drawable and the screen width. It must
 * run before create, because startup reads those statics. create inflates the image or video
 * layout and calls startup, which fills the views, registers the page with NetworkListener and
 * InstalledAppsMonitor, and sets the button state; shutdown drops both registrations. Install and
 * removal events from the monitor switch the button between its open and install forms.
 */
package com.zennolia.market.controls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.MApplication;
import com.zennolia.market.b.ApkListener;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.b.InstalledAppsMonitor;
import com.zennolia.market.d.ListenerList;
import com.zennolia.market.d.NetworkListener;
import com.zennolia.market.d.PageListener;

public class AppPage extends LinearLayout implements View.OnClickListener, ImageLoadingListener, ApkListener, PageListener {
    /**
     * Ratio between image width and height. With an image width of 1000 px, the horizontal height
     * is (int)(1000/1.7778)=562 and the vertical height is (int)(1000*1.7778)=1777.
     */
    static protected final float SCALE_FACTOR = 1.7778F;
    static public final String TAG = "AppPage";

    /**
     * Padding of the page background drawable, used as the view's own padding and subtracted from
     * the screen width; it stays null until initialize runs.
     */
    static protected Rect sPadding;

    static public int sHImageHeight;
    static protected int sTitleHeight;
    static public int sImageWidth;
    static public int sVImageHeight;

    static public void initialize(Context context) {
        Resources res = context.getResources();

        Drawable background = res.getDrawable(R.drawable.app_page_background);

        sPadding = new Rect();
        background.getPadding(sPadding);

        sTitleHeight = res.getDimensionPixelSize(R.dimen.app_page_title_height);

        // Images span the display width minus the horizontal padding, so a 1040 px display with 20
        // px on each side gives 1000.
        sImageWidth = res.getDisplayMetrics().widthPixels - sPadding.left - sPadding.right;
        sHImageHeight = (int) (sImageWidth / SCALE_FACTOR);
        sVImageHeight = (int) (sImageWidth * SCALE_FACTOR);
        
        if (MApplication.DEBUG) {
            Log.d(TAG, "sw:"+sImageWidth+" shh:"+sHImageHeight+" svh:"+sVImageHeight);
        }
    }

    /**
     * The inflated view is cast, so each layout's root must be an AppPage subclass. Video items
     * get the video layout and all others get the image layout. The parent only supplies layout
     * params, since attachToRoot is false.
     */
    static public AppPage create(Context context, ViewGroup parent, AppItem item) {
        AppPage page;
        if (item.isVideo()) {
            page = (AppPage) LayoutInflater.from(context).inflate(R.layout.app_page_video, parent, false);
        } else {
            page = (AppPage) LayoutInflater.from(context).inflate(R.layout.app_page_image, parent, false);
        }
        page.startup(item);
        return page;
    }

    public static interface Listener {
        void onPlayVideo(AppPage page, String videoUrl, boolean fullScreen, boolean landscape, View videoView);
    }

    /**
     * Listeners for video playback requests; in this code only AppPageVideo notifies them.
     */
    protected ListenerList mListeners = new ListenerList();

    protected AppItem mAppItem;
    protected Button mAction;
    /**
     * Records the button's current form, so install events rebuild the button only when the state
     * actually changes.
     */
    protected boolean mIsInstalled;

    public AppPage(Context context) {
        super(context);
    }

    public AppPage(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    public final AppItem getAppItem() { return mAppItem; }

    /**
     * Runs once after inflation. setIsInstalled comes last because it reads mAppItem and mAction,
     * which are assigned above.
     */
    public void startup(AppItem item) {
        setPadding(sPadding.left, sPadding.top, sPadding.right, sPadding.bottom);
        if (MApplication.DEBUG) {
            Log.d(TAG, "left:"+sPadding.left+" top:"+sPadding.top+" right:"+sPadding.right+" bottom:"+sPadding.bottom);
        }
        mAppItem = item;
        mAction = findViewById(R.id.action);

        ((TextView) findViewById(R.id.title)).setText(item.title);
        ((RatingBar) findViewById(R.id.score)).setRating(item.rating);
        ((TextView) findViewById(R.id.brief)).setText(Html.fromHtml(item.brief));
        mAction.setOnClickListener(this);

        // shutdown undoes this registration and the monitor one below; a page that skips shutdown
        // stays registered with both singletons.
        NetworkListener.getInstance().register(this);

        InstalledAppsMonitor monitor = InstalledAppsMonitor.getInstance();
        monitor.register(this);

        setIsInstalled(monitor.isInstalled(item.packageName));
    }

    public void shutdown() {
        InstalledAppsMonitor.getInstance().unregister(this);
        NetworkListener.getInstance().unregister(this);
    }

    /**
     * Installed apps get a plain open label. Otherwise the label comes from the free or the paid
     * format string, and the paid one also takes the price.
     */
    protected void setIsInstalled(boolean installed) {
        if (installed) {
            mAction.setText(R.string.app_page_action_open);
            mAction.setBackgroundResource(R.color.app_page_action_open_background);
        } else {
            String text;
            int background;
            Resources res = getResources();

            if (mAppItem.isFree()) {
                text = String.format(res.getString(R.string.app_page_action_install_free), mAppItem.sizeText);
                background = R.color.app_page_action_install_free_background;
            } else {
                text = String.format(res.getString(R.string.app_page_action_install_paid), mAppItem.price, mAppItem.sizeText);
                background = R.color.app_page_action_install_paid_background;
            }

            SpannableStringBuilder css = new SpannableStringBuilder(text);
            // The colour span is EXCLUSIVE_INCLUSIVE, so text inserted at its end below stretches
            // it and the size line is coloured too. The normal-size span is EXCLUSIVE_EXCLUSIVE
            // and stays on the original text only.
            css.setSpan(new ForegroundColorSpan(res.getColor(R.color.app_page_action_text)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            css.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.text_normal)), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // For a 10-character label plus a 6-character size line, the small-font span covers
            // characters 10 to 16 only.
            if (!TextUtils.isEmpty(mAppItem.sizeText)) {
                String size = String.format(res.getString(R.string.app_page_action_install_size), mAppItem.sizeText);
                css.insert(text.length(), size);
                css.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.text_small)), text.length(), text.length() + size.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            mAction.setText(css);
            mAction.setBackgroundResource(background);
        }

        mIsInstalled = installed;
    }

    /**
     * An installed app is launched by its package name; otherwise the item's detail URL is opened.
     * The event names passed before each action differ for free and paid items.
     */
    public void onClick(View v) {
        if (mIsInstalled) {
            if (mAppItem.isFree()) {
                com.b.a.f.a(getContext(), "game_free_startup");
            } else {
                com.b.a.f.a(getContext(), "game_paid_startup");
            }
            com.b.a.f.a(getContext(), "game_total_startup");
            MApplication.getInstance().launchApp(getContext(), mAppItem.packageName);
        } else {
            if (mAppItem.isFree()) {
                com.b.a.f.a(getContext(), "game_free_click", mAppItem.packageName);
            } else {
                com.b.a.f.a(getContext(), "game_paid_click", mAppItem.packageName);
            }
            com.b.a.f.a(getContext(), "game_total_click", mAppItem.packageName);
            MApplication.getInstance().openDetail(getContext(), mAppItem.getDetailUrl());
        }
    }

    // Implements of PageListener
    @Override
    public void networkIsAvailable(NetworkListener networkListener) {
    }

    /**
     * Loader callbacks other than completion do nothing here, so a failed load is retried only
     * through networkIsAvailable in the subclasses.
     */
    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    // Implements of ApkListener
    @Override
    public void onCheckCompleted(InstalledAppsMonitor installedAppsMonitor) {
        // After a full check, the monitor is asked about this package again, and the button is
        // rebuilt only when the answer differs from mIsInstalled.
        boolean installed = InstalledAppsMonitor.getInstance().isInstalled(mAppItem.packageName);
        if (mIsInstalled != installed) {
            setIsInstalled(installed);
        }
    }

    @Override
    public void onApkAdded(InstalledAppsMonitor monitor, String packageName) {
        // Events for other packages, or events matching the current state, are ignored.
        if (packageName.equals(mAppItem.packageName) && !mIsInstalled) {
            setIsInstalled(true);
        }
    }

    @Override
    public void onApkRemoved(InstalledAppsMonitor monitor, String packageName) {
        if (packageName.equals(mAppItem.packageName) && mIsInstalled) {
            setIsInstalled(false);
        }
    }
}
