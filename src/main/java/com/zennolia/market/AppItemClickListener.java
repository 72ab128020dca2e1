/*
 * Turns a tap on a grid cell into a detail-page launch, passing the cell's position as the index
 * MDetailPageActivity reads back from the shared app list.
 */
package com.zennolia.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the detail page on the tapped app of the grid.
 */
class AppItemClickListener implements AdapterView.OnItemClickListener {

	final MainActivity activity;

	AppItemClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(activity, MDetailPageActivity.class)
				.putExtra(MDetailPageActivity.EXTRA_INDEX, position));
	}
}
