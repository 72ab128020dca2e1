/*
 * Receives InstalledAppsMonitor's events: the end of its startup scan, then each package added or
 * removed.
 */
package com.zennolia.market.b;

/**
 * Hears from InstalledAppsMonitor.
 */
public interface ApkListener {
	void onCheckCompleted(InstalledAppsMonitor monitor);

	void onApkAdded(InstalledAppsMonitor monitor, String packageName);

	void onApkRemoved(InstalledAppsMonitor monitor, String packageName);
}
