package com.zennolia.market;

import android.support.v4.view.cl;
import android.util.Log;

import com.zennolia.higamesmarket.R;

class DetailPageChangeListener implements cl {

	final MDetailPageActivity activity;

	DetailPageChangeListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void b(int paramInt) {}

	@Override
	public void a(int paramInt1, float paramFloat,int paramInt2) {}

	// Moves the selected page indicator
	@Override
	public void a(int paramInt) {
		Log.e("MDetailPageActivity",String.valueOf(paramInt));
		// paramInt must be a valid index into indicators. The old indicator is reset before
		// currentIndicator moves, so only one stays selected.
		activity.indicators[activity.currentIndicator].setBackgroundResource(R.drawable.page_indicator);
		activity.currentIndicator = paramInt;
		activity.indicators[paramInt].setBackgroundResource(R.drawable.page_indicator_selected);
	}
}
