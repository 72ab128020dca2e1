/*
 * Maps a category index to its display string resource and to its key. Both arrays use the same
 * index, so a new category needs an entry in each, and an index outside 0 to COUNT - 1 throws.
 */
package com.zennolia.market.util;

import com.zennolia.higamesmarket.R;

/**
 * The market's categories: 0 is all apps, shown with the app's name.
 */
public class CategoryNames {
	private static final int[] NAMES = { R.string.app_name, R.string.category_action, R.string.category_puzzle };
	private static final String[] KEYS = { "total", "action", "puzzle" };

	public static final int COUNT = NAMES.length;

	public static int getNameRes(int category) {
		return NAMES[category];
	}

	public static String getKey(int category) {
		return KEYS[category];
	}
}
