/*
 * Every screen extending this class adds one to MApplication's resumed count in onResume and
 * removes one in onPause, so the count is the number of screens currently between resume and
 * pause.
 */
package com.zennolia.market.controls;

import android.app.Activity;

import com.zennolia.market.MApplication;

/**
 * The base of the app's screens: counts itself resumed for MApplication.shouldShowUpdateTip.
 */
public class MActivity extends Activity {
	@Override
	protected void onResume() {
		super.onResume();
		MApplication.getInstance().onScreenResumed(1);
	}

	@Override
	protected void onPause() {
		MApplication.getInstance().onScreenResumed(-1);
		super.onPause();
	}
}
