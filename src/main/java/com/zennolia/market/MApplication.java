/*
 * Keeps the process-wide application instance and, when the process starts, initializes the image
 * loader, the installed-package monitor, the network listener and AppPage. Screens call it to
 * rate, launch, mail about or open apps through intents. It also counts the resumed screens that
 * decide whether the update tip shows.
 */
package com.zennolia.market;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennolia.market.b.InstalledAppsMonitor;
import com.zennolia.market.controls.AppPage;
import com.zennolia.market.d.NetworkListener;

/**
 * The application: sets up the shared helpers and starts the intents the screens ask for.
 */
public class MApplication extends Application {
	public static boolean DEBUG = false;
	public static boolean TEST = false;

	/**
	 * Assigned in onCreate; static callers such as getVersionName and SettingsStore rely on
	 * onCreate having run first.
	 */
	private static MApplication sInstance;

	/** How many MActivity screens are resumed now. */
	private int mResumedScreens;

	public static MApplication getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		InstalledAppsMonitor.getInstance().initialize(this);
		NetworkListener.getInstance().initialize(this);
		AppPage.initialize(this);
	}

	public static String getVersionName() {
		try {
			return sInstance.getPackageManager().getPackageInfo(sInstance.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty name is returned when the package manager cannot find this package.
			return "";
		}
	}

	/** The update tip shows only while one of the app's screens is in front. */
	public boolean shouldShowUpdateTip() {
		return mResumedScreens > 0;
	}

	public void onScreenResumed(int change) {
		// MActivity passes +1 from onResume and -1 from onPause, so the count is the number of its
		// screens between those two calls.
		mResumedScreens += change;
	}

	public void rateApp(Activity activity, String packageName) {
		// Opens the store's page through the market: scheme; startActivity throws
		// ActivityNotFoundException if nothing on the device handles that URI.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	public void sendFeedback(Activity activity, String address, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(intent);
	}

	public void openAppsManager(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
	}

	/** Launches an installed app, else opens its market page. */
	public void openApp(Activity activity, String packageName) {
		// The answer comes from the monitor's cached package set, not from a fresh package-manager
		// query.
		if (InstalledAppsMonitor.getInstance().isInstalled(packageName)) {
			launchApp(activity, packageName);
		} else {
			rateApp(activity, packageName);
		}
	}

	public void launchApp(Context context, String packageName) {
		// getLaunchIntentForPackage returns null for a package that has no launcher activity or is
		// not installed; nothing happens then.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			context.startActivity(intent);
		}
	}

	public void openDetail(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
