/*
 * Wraps one SharedPreferences file per instance. The singleton uses "settings", and subclasses
 * such as ConstantsHelper pass their own name. Reads fall back to a resource looked up by name at
 * run time. Writes go through an Editor whose commit is synchronous.
 */
package com.zennolia.market.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zennolia.market.MApplication;

/**
 * The app's settings. A key that was never stored reads the resource of the same name
 * (res/values/settings.xml), else false, 0 or "".
 */
public class SettingsStore {
	private static SettingsStore sInstance;

	private final String mName;

	protected SettingsStore(String name) {
		mName = name;
	}

	/**
	 * Fetched again on each call through MApplication, so no store works before the application's
	 * onCreate has run.
	 */
	protected SharedPreferences prefs() {
		return MApplication.getInstance().getSharedPreferences(mName, Context.MODE_PRIVATE);
	}

	public static synchronized SettingsStore getInstance() {
		if (sInstance == null) {
			sInstance = new SettingsStore("settings");
		}
		return sInstance;
	}

	private static int defaultId(String key, String type) {
		MApplication app = MApplication.getInstance();
		// getIdentifier returns 0 when no resource has that name and type, and the getters treat 0
		// as having no default.
		return app.getResources().getIdentifier(key, type, app.getPackageName());
	}

	public boolean getBoolean(String key) {
		int id = defaultId(key, "bool");
		return prefs().getBoolean(key, id != 0 && MApplication.getInstance().getResources().getBoolean(id));
	}

	public int getInt(String key) {
		int id = defaultId(key, "integer");
		// For example, if "category" was never stored and an integer resource named category holds
		// 1, this returns 1; without such a resource it returns 0.
		return prefs().getInt(key, id == 0 ? 0 : MApplication.getInstance().getResources().getInteger(id));
	}

	public String getString(String key) {
		int id = defaultId(key, "string");
		return prefs().getString(key, id == 0 ? "" : MApplication.getInstance().getResources().getString(id));
	}

	public Editor edit() {
		return new Editor(prefs().edit());
	}

	public static class Editor {
		private final SharedPreferences.Editor mEditor;

		Editor(SharedPreferences.Editor editor) {
			mEditor = editor;
		}

		public Editor put(String key, boolean value) {
			mEditor.putBoolean(key, value);
			return this;
		}

		public Editor put(String key, int value) {
			mEditor.putInt(key, value);
			return this;
		}

		public Editor put(String key, String value) {
			mEditor.putString(key, value);
			return this;
		}

		/**
		 * Applies all the puts together and blocks until they are written; returns false if the
		 * write failed.
		 */
		public boolean commit() {
			return mEditor.commit();
		}
	}
}
