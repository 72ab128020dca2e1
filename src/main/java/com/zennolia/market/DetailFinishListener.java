/*
 * Click handler that calls finish on its detail page activity, which closes that screen.
 */
package com.zennolia.market;

import android.view.View;

class DetailFinishListener implements View.OnClickListener {
	
	final MDetailPageActivity activity;
	
	DetailFinishListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
