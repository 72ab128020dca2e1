/*
 * A SettingsStore over the "daily" preferences file that empties itself on a new day. getInstance
 * compares today's date with the stored day and, when they differ, clears the file and stores
 * today.
 */
package com.zennolia.market.constant;

import com.zennolia.market.util.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The daily state: what has been handled today. It starts empty on each new day.
 */
public class ConstantsHelper extends SettingsStore {
	private static final ConstantsHelper sInstance = new ConstantsHelper();

	private ConstantsHelper() {
		super("daily");
	}

	public static ConstantsHelper getInstance() {
		// Formatted in the device's default time zone, so the reset follows local midnight.
		String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
		if (!today.equals(sInstance.prefs().getString("day", ""))) {
			sInstance.prefs().edit().clear().putString("day", today).commit();
		}
		return sInstance;
	}
}
