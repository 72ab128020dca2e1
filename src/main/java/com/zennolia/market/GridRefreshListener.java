/*
 * Bridges the pull-to-refresh grid to MainActivity. A pull from the end posts the activity's
 * refreshRunnable on its handler, so the loading runs later on that handler's thread rather than
 * inside the callback.
 */
package com.zennolia.market;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the grid up at its end loads the next page.
 */
class GridRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final MainActivity activity;

	GridRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// The grid pulls from its end only.
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		activity.handler.post(activity.refreshRunnable);
	}
}
