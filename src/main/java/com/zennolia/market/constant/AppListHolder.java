/*
 * Shared, static list of loaded apps plus the page counter that the load code moves. onRefresh
 * counts up after a page arrives, onLoadFailed steps back, and clear or onCategorySwitched restart
 * the counter at 0.
 */
package com.zennolia.market.constant;

import com.zennolia.market.data.AppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps loaded so far and the page they reach. The page is -1 until the first clear, so the
 * first check starts from page 0.
 */
public class AppListHolder {
	/**
	 * Only clear is an instance method and is reached through this instance; every other member is
	 * static.
	 */
	private static final AppListHolder sInstance = new AppListHolder();
	private static final List<AppItem> sApps = new ArrayList<AppItem>();
	private static int sPage = -1;

	public static AppListHolder getInstance() {
		return sInstance;
	}

	/** Empties the list and leaves it loadable from page 0. */
	public void clear() {
		sApps.clear();
		sPage = 0;
	}

	public static List<AppItem> getApps() {
		return sApps;
	}

	public static int getPage() {
		return sPage;
	}

	public static void addApp(AppItem item) {
		sApps.add(item);
	}

	public static void onRefresh() {
		sPage++;
	}

	public static void onLoadFailed() {
		sPage--;
	}

	public static void onCategorySwitched() {
		sPage = 0;
	}
}
