/*
 * On OK, removes the tip view from its parent and unlocks MainActivity's drawer. It stores
 * is_first as false with a synchronous commit, so later launches skip the tip.
 */
package com.zennolia.market;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;

import com.zennolia.market.util.SettingsStore;

/**
 * Closes the first-run tip for good and unlocks the drawer.
 */
class TipOkClickListener implements View.OnClickListener {

	final MainActivity activity;
	final View tip;

	TipOkClickListener(MainActivity activity, View tip) {
		this.activity = activity;
		this.tip = tip;
	}

	@Override
	public void onClick(View v) {
		((ViewGroup) tip.getParent()).removeView(tip);
		activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		SettingsStore.getInstance().edit().put("is_first", false).commit();
	}
}
