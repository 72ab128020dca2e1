/*
 * A dialog whose whole content is one ImageView showing the refresh icon. create only builds it.
 * The icon spins after startRefreshing, which loads a fresh rotation animation and starts it on
 * the icon on each call.
 */
package com.zennolia.market.controls;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zennolia.higamesmarket.R;

/**
 * A small dialog with a spinning icon, shown while the app waits.
 */
public class WaitDialog extends Dialog {
    private final ImageView mIcon;

    private WaitDialog(Context context) {
        super(context, R.style.MDialog);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.ic_refresh);
        setContentView(mIcon);
    }

    public static WaitDialog create(Context context) {
        return new WaitDialog(context);
    }

    public void startRefreshing() {
        mIcon.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate_pivot_center));
    }
}
