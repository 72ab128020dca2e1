/*
 * When the tip's fade-out ends, the animation framework calls onAnimationEnd, which takes the
 * TextView out of its FrameLayout. Removing it then, rather than when the fade starts, lets the
 * fade play out on screen. Start and repeat need nothing.
 */
package com.zennolia.market;

import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Removes the update tip once its fade-out ends.
 */
class TipFadeListener implements Animation.AnimationListener {

	final MainActivity activity;
	final FrameLayout layout;
	final TextView view;

	TipFadeListener(MainActivity activity, FrameLayout layout, TextView view) {
		this.activity = activity;
		this.layout = layout;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		layout.removeView(view);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
