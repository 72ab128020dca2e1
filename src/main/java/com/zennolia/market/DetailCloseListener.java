/*
 * Click handler that finishes the detail page activity it was built with, which closes that
 * screen.
 */
package com.zennolia.market;

import android.view.View;

class DetailCloseListener implements View.OnClickListener {

	final MDetailPageActivity activity;

	DetailCloseListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
