/*
 * Click handler for the detail page that logs the activity's appId and then passes the activity
 * and that id to MApplication.openApp.
 */
package com.zennolia.market;

import android.util.Log;
import android.view.View;

class DetailActionListener implements View.OnClickListener {
	
	final MDetailPageActivity activity;

	DetailActionListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Log.d("MDetailPageActivity", activity.appId + "_");
		MApplication.getInstance().openApp(this.activity, this.activity.appId);
	}
}
