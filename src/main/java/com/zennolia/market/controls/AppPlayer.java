/*
 * Wraps a WebView that plays a video page, with a spinning loading indicator shown until the page
 * finishes or fails. onFinishInflate enables JavaScript and hooks up a WebViewClient. That client
 * hides the WebView while a page loads and shows it again on finish, error or SSL error, and a
 * WebChromeClient passes custom-view requests to the listener. Before Jelly Bean MR1, where the
 * gesture requirement for media playback cannot be turned off, a synthetic tap is sent after each
 * page finishes. destroy detaches the client and loads a blank page.
 */
package com.zennolia.market.controls;

import a.a.a.a_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zennolia.higamesmarket.R;

public class AppPlayer extends FrameLayout {
    private static final String TAG = "AppPlayer";

    public static interface Listener {
        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);
        void onHideCustomView();
    }    

    /**
     * Delay in milliseconds, passed together with the tap runnable in dispatchTouchEventToWebView.
     */
    private static final long DELAY_DISPATCH_EVENT = 500;

    Listener mListener;
    WebView mWebView;
    private ImageView mLoading;
    boolean mNeedToDispatchEvent;

    public AppPlayer(Context context) {
        super(context);
    }

    public AppPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void play(String url) {
        startLoading();
        mWebView.loadUrl(url);
    }

    public void destroy() {
        mWebView.setVisibility(View.INVISIBLE);
        // The client is cleared first, so the blank page load below no longer triggers showPlayer
        // or the loading indicator.
        mWebView.setWebViewClient(null);
        mWebView.loadUrl("about:blank");
    }

    final void dispatchTouchEventToWebView() {
        // The runnable sends a press and then a release, which together form one tap.
        a_2.a(new Runnable() {
            public
            void run() {
                dispatchTouchEventToWebView(MotionEvent.ACTION_DOWN);
                dispatchTouchEventToWebView(MotionEvent.ACTION_UP);
            }
        }, DELAY_DISPATCH_EVENT);
    }

    final void dispatchTouchEventToWebView(int action) {
        long now = SystemClock.uptimeMillis();
        // The tap lands at one third of the WebView's width and height, for example (300, 200) on
        // a 900x600 view. Focus is requested first if the WebView lacks it, and the event is
        // recycled after dispatch.
        MotionEvent ev = MotionEvent.obtain(now, now, action, mWebView.getWidth()/3, mWebView.getHeight()/3, 0);
        if (!mWebView.hasFocus())
            mWebView.requestFocus();
        mWebView.dispatchTouchEvent(ev);
        ev.recycle();
    }

    final void startLoading() {
        // Both play and onPageStarted call this. An attached animation means the indicator is
        // already spinning, so it is not restarted. stopLoading clears the animation so that the
        // next call starts it again.
        if (mLoading.getAnimation() == null) {
            Animation rotation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_pivot_center);
            mLoading.setVisibility(View.VISIBLE);
            mLoading.startAnimation(rotation);
        }
    }

    private void stopLoading() {
        mLoading.clearAnimation();
        mLoading.setVisibility(View.GONE);
    }

    final void showPlayer() {
        stopLoading();
        mWebView.setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onFinishInflate() {
        super.onFinishInflate();

        mWebView = findViewById(R.id.player_control);

        WebSettings ws = mWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            ws.setMediaPlaybackRequiresUserGesture(false);
        } else {
            mNeedToDispatchEvent = true;
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                startLoading();
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showPlayer();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, and the player is then revealed with
                // whatever the WebView shows.
                handler.cancel();
                showPlayer();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showPlayer();
                if (mNeedToDispatchEvent) {
                    dispatchTouchEventToWebView();
                }
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Custom views, which the WebView uses for its own fullscreen video, are passed to
                // the listener; when no listener is set, they are dropped.
                if (mListener != null) {
                    mListener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (mListener != null) {
                    mListener.onHideCustomView();
                }
            }
        });

        mLoading = findViewById(R.id.player_loading);
    }
}
