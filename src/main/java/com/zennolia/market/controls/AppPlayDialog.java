/*
 * Overlays a video player on the current screen, either fullscreen or placed over the view that
 * showed the video's cover. create inflates the dialog into the given parent. init then measures
 * the cover view's position relative to that parent and places the AppPlayer there, or switches
 * the activity to fullscreen. play keeps the screen on while the player loads the URL. close acts
 * at most once: it notifies the listener, restores orientation and window flags, tears down the
 * player and detaches the dialog. In the inline form, a press above or below the player closes it.
 */
package com.zennolia.market.controls;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.zennolia.higamesmarket.R;
import com.zennolia.market.MApplication;

public class AppPlayDialog extends FrameLayout implements View.OnTouchListener {
    private static final String TAG = "AppPlayDialog";

    public static interface Listener {
        void onClose(AppPlayDialog dialog);
    }

    public static AppPlayDialog create(Activity activity, boolean fullscreen, boolean landscape, ViewGroup parent, View player) {
        if (MApplication.DEBUG) {
            Log.d(TAG, "createAppPlayDialog");
        }

        // Inflating with a parent attaches the dialog at once, and init depends on this when it
        // reads getParent for screen offsets.
        LayoutInflater.from(activity).inflate(R.layout.app_play_dialog, parent);
        AppPlayDialog dialog = parent.findViewById(R.id.app_play_dialog);
        dialog.init(activity, fullscreen, landscape, player);
        return dialog;
    }

    private Listener mListener;
    private Activity mActivity;
    private AppPlayer mAppPlayer;
    private Rect mPlayerRect;
    private int mPlayerPadding;
    private boolean mFullscreen;
    private boolean mLandscape;
    /**
     * Set by the first close, so later close calls and outside touches do nothing.
     */
    private boolean mQuit;

    public AppPlayDialog(Context context) {
        super(context);
    }

    public AppPlayDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public void play(String url) {
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        mAppPlayer.play(url);
    }

    public void onResume() {
        mAppPlayer.onResume();
    }

    public void onPause() {
        mAppPlayer.onPause();
    }

    public void close() {
        if (!mQuit) {
            mQuit = true;

            if (mListener != null) {
                mListener.onClose(this);
            }

            if (mFullscreen) {
                exitFullscreen();
            }

            mAppPlayer.destroy();
            ((ViewGroup) getParent()).removeView(this);

            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void init(Activity activity, boolean fullscreen, boolean landscape, View player) {
        setOnTouchListener(this);

        mPlayerPadding = getResources().getDimensionPixelOffset(R.dimen.app_page_padding);

        mAppPlayer = findViewById(R.id.app_player);
        // A click listener makes the player clickable, so touches on it are consumed there and do
        // not reach this dialog's touch handler.
        mAppPlayer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to do
            }
        });

        mPlayerRect = new Rect();
        int parentLocation[] = new int[2];
        ((ViewGroup)getParent()).getLocationOnScreen(parentLocation);
        int playerLocation[] = new int[2];
        player.getLocationOnScreen(playerLocation);
        // left and top hold the cover's offset inside the parent, while right and bottom hold its
        // width and height. For example, a parent at screen y 200 and a 1000x562 cover at (30,
        // 500) give left 30, top 300, right 1000 and bottom 562.
        mPlayerRect.left = playerLocation[0] - parentLocation[0];
        mPlayerRect.top = playerLocation[1] - parentLocation[1];
        mPlayerRect.right = player.getWidth();
        mPlayerRect.bottom = player.getHeight();
        if (MApplication.DEBUG) {
            Log.d(TAG, "mPlayerRect.left:"+mPlayerRect.left+" r:"+mPlayerRect.right+" top:"+mPlayerRect.top+" bo:"+mPlayerRect.bottom);
        }

        // mActivity must be assigned before adjustFullscreen, which uses it when entering
        // fullscreen.
        mActivity = activity;
        mFullscreen = fullscreen;
        mLandscape = landscape;
        adjustFullscreen();
    }

    private void enterFullscreen() {
        if (mLandscape) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mActivity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullscreen() {
        // Always returns to portrait, whatever orientation the activity had before.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mActivity.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void adjustFullscreen() {
        FrameLayout.LayoutParams lp = (LayoutParams) mAppPlayer.getLayoutParams();
        if (mFullscreen) {
            enterFullscreen();
            lp.gravity = Gravity.CENTER;
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;

            setBackgroundResource(R.color.app_player_background);
        } else {
            lp.gravity = Gravity.TOP|Gravity.LEFT;
            lp.width = mPlayerRect.right;
            lp.height = mPlayerRect.bottom;
            lp.leftMargin = mPlayerRect.left;
            lp.topMargin = mPlayerRect.top;

            setBackgroundResource(R.color.app_play_dialog_background);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only the vertical position counts. With the player spanning y 300 to 862 and 16 px
            // padding, a press at y 280 closes the dialog and one at y 290 does not. Returning
            // false lets the event carry on.
            if (!mQuit && !mFullscreen && (y < mAppPlayer.getTop() - mPlayerPadding || y > mAppPlayer.getBottom() + mPlayerPadding)) {
                close(); // point touched outside.
            }
        }

        return false;
    }
}
