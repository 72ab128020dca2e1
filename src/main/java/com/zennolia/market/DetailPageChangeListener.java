package com.zennolia.market;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.zennolia.higamesmarket.R;

class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

	final MDetailPageActivity activity;

	DetailPageChangeListener(MDetailPageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

	// Moves the selected page indicator
	@Override
	public void onPageSelected(int position) {
		Log.e("MDetailPageActivity",String.valueOf(position));
		// position must be a valid index into indicators. The old indicator is reset before
		// currentIndicator moves, so only one stays selected.
		activity.indicators[activity.currentIndicator].setBackgroundResource(R.drawable.page_indicator);
		activity.currentIndicator = position;
		activity.indicators[position].setBackgroundResource(R.drawable.page_indicator_selected);
	}
}
