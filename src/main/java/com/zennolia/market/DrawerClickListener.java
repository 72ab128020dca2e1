/*
 * Setting a click listener makes the drawer's background consume the tap; the empty onClick does
 * nothing more.
 */
package com.zennolia.market;

import android.view.View;

/**
 * Keeps clicks on the drawer's own background in the drawer, away from the screen behind it.
 */
class DrawerClickListener implements View.OnClickListener {

	final MainActivity activity;

	DrawerClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
	}
}
