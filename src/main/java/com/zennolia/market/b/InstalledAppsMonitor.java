/*
 * Keeps a set of installed package names. initialize fills the set from the package manager and
 * registers for package-added and package-removed broadcasts; onReceive then keeps it current.
 * isInstalled answers from that set alone. Each change, and the end of the first scan, goes to the
 * registered ApkListeners through a locked ListenerList walk, so a listener may unregister while
 * it is being called.
 */
package com.zennolia.market.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.zennolia.market.d.ListenerList;

import java.util.HashSet;
import java.util.Iterator;

/**
 * Knows which packages are installed: a check at start, then the package broadcasts.
 */
public class InstalledAppsMonitor extends BroadcastReceiver {
	private static final InstalledAppsMonitor sInstance = new InstalledAppsMonitor();

	private final HashSet<String> mPackages = new HashSet<String>();
	private final ListenerList mListeners = new ListenerList();

	public static InstalledAppsMonitor getInstance() {
		return sInstance;
	}

	/** Checks the installed packages and follows their changes from now on. */
	public void initialize(Context context) {
		// Cleared first, so calling initialize again rescans from scratch.
		mPackages.clear();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			mPackages.add(info.packageName);
		}
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry their package as a package: URI, so the filter must name that
		// scheme to match them.
		filter.addDataScheme("package");
		context.registerReceiver(this, filter);
		// Listeners registered before initialize hear onCheckCompleted here; listeners registered
		// later never get this call.
		notifyListeners(null, false);
	}

	public void register(ApkListener listener) {
		mListeners.add(listener);
	}

	public void unregister(ApkListener listener) {
		mListeners.remove(listener);
	}

	public boolean isInstalled(String packageName) {
		return mPackages.contains(packageName);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The data URI is package:<name>, so its scheme-specific part is the bare package name.
		String packageName = intent.getData().getSchemeSpecificPart();
		// Anything other than ACTION_PACKAGE_ADDED counts as a removal. An app update sends a
		// removal and then an addition, so the set ends up holding the package again.
		boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
		if (added) {
			mPackages.add(packageName);
		} else {
			mPackages.remove(packageName);
		}
		notifyListeners(packageName, added);
	}

	/** A null package name reports the finished check. */
	private void notifyListeners(String packageName, boolean added) {
		// A listener that unregisters during this walk only nulls its slot, and the null check
		// below skips that slot.
		mListeners.lock();
		try {
			Iterator<Object> iterator = mListeners.iterator();
			while (iterator.hasNext()) {
				ApkListener listener = (ApkListener) iterator.next();
				if (listener == null) {
					continue;
				} else if (packageName == null) {
					listener.onCheckCompleted(this);
				} else if (added) {
					listener.onApkAdded(this, packageName);
				} else {
					listener.onApkRemoved(this, packageName);
				}
			}
		} finally {
			mListeners.unlock();
		}
	}
}
