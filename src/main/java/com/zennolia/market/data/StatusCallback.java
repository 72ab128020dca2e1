/*
 * AppManager calls the check and switch methods on every registered callback, and the load methods
 * only on the object passed to loadApps.
 */
package com.zennolia.market.data;

/**
 * AppManager's callbacks, always on the main thread.
 */
public interface StatusCallback {
	void onInitCompleted();

	void onCheckStarted();

	/** numbers holds the new free and paid apps, or is null when there are none. */
	void onCheckUpdated(int[] numbers);

	void onCheckCompleted(int result);

	void onSwitchStarted(int category);

	void onSwitchCompleted(int result);

	void onLoadStarted(int requestId, LoadRequest request);

	void onLoadCompleted(int requestId, int result, LoadRequest request, AppItem[] appItems);
}
