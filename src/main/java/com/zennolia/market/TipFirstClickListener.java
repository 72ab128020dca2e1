/*
 * The empty onClick still consumes every tap on the tip, and that alone keeps taps from passing
 * through.
 */
package com.zennolia.market;

import android.view.View;

/**
 * Keeps taps on the first-run tip from reaching the screen behind it; only its OK button closes it.
 */
class TipFirstClickListener implements View.OnClickListener {

	final MainActivity activity;

	TipFirstClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
