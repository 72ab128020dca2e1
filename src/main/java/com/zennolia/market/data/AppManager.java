/*
 * Holds the shared state of server work: a bit set of running tasks, a request counter and the
 * registered StatusCallbacks. refresh and loadApps each fetch JSON on a new thread through get,
 * then post the outcome to a main-looper Handler. There, task bits are cleared and callbacks are
 * called. switchCategory stores the category and posts its completion the same way. Load results
 * go only to the caller passed in, while checks and switches go to every registered callback.
 */
package com.zennolia.market.data;

import android.os.Handler;
import android.os.Looper;

import com.zennolia.market.util.SettingsStore;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Talks to the market server at the "server_url" setting. Requests run on worker threads and
 * every callback comes back on the main thread.
 */
public class AppManager {
	public static final int RESULT_OK = 0;
	public static final int RESULT_NETWORK_ERROR = 2;
	public static final int RESULT_EMPTY = 3;
	/**
	 * Used as a bit in mTasks, so each task constant needs a bit of its own.
	 */
	public static final int TASK_CHECK = 4;

	private static AppManager sInstance;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<StatusCallback> mCallbacks = new ArrayList<StatusCallback>();
	/**
	 * refresh sets the bit and the runnable it posts to the main looper clears it, so a second
	 * refresh before the answer arrives is dropped.
	 */
	private int mTasks;
	/**
	 * Each loadApps call takes the next id, 1 for the first call, so ids never repeat within a
	 * process.
	 */
	private int mRequestId;

	public static synchronized AppManager getInstance() {
		if (sInstance == null) {
			sInstance = new AppManager();
		}
		return sInstance;
	}

	public void addCallback(StatusCallback callback) {
		mCallbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		mCallbacks.remove(callback);
	}

	/** A copy, so that a callback may remove itself. */
	private StatusCallback[] callbacks() {
		return mCallbacks.toArray(new StatusCallback[0]);
	}

	public boolean isRunning(int task) {
		return (mTasks & task) != 0;
	}

	public int getCategory() {
		return SettingsStore.getInstance().getInt("category");
	}

	/** Asks the server how many free and paid apps came since the last check. */
	public void refresh() {
		if (isRunning(TASK_CHECK)) {
			return;
		}
		mTasks |= TASK_CHECK;
		for (StatusCallback callback : callbacks()) {
			callback.onCheckStarted();
		}
		// Read on the calling thread before the worker starts. It holds the server's time field
		// from the last successful check, or SettingsStore's default before any check.
		final int since = SettingsStore.getInstance().getInt("last_check");
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject answer = null;
				try {
					// Any failure, whether an HTTP status, I/O or bad JSON, lands in the catch and
					// is reported as RESULT_NETWORK_ERROR.
					answer = new JSONObject(get("/check?since=" + since));
				} catch (Exception e) {
					// answer stays null: the check failed
				}
				final JSONObject result = answer;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mTasks &= ~TASK_CHECK;
						if (result != null) {
							SettingsStore.getInstance().edit().put("last_check", result.optInt("time")).commit();
							int[] numbers = { result.optInt("free"), result.optInt("paid") };
							for (StatusCallback callback : callbacks()) {
								// For example, free 3 and paid 0 pass {3, 0}, while free 0 and
								// paid 0 pass null.
								callback.onCheckUpdated(numbers[0] + numbers[1] > 0 ? numbers : null);
							}
						}
						// Runs after a failure as well, so every onCheckStarted is followed by a
						// completion.
						for (StatusCallback callback : callbacks()) {
							callback.onCheckCompleted(result != null ? RESULT_OK : RESULT_NETWORK_ERROR);
						}
					}
				});
			}
		}).start();
	}

	/** Loads one page of the current category; only the caller hears of it. */
	public void loadApps(final StatusCallback caller, int page, int mode) {
		final int requestId = ++mRequestId;
		final LoadRequest request = new LoadRequest(getCategory(), page, mode);
		// Called synchronously on the caller's thread before the worker starts.
		caller.onLoadStarted(requestId, request);
		new Thread(new Runnable() {
			@Override
			public void run() {
				AppItem[] items = null;
				try {
					JSONArray apps = new JSONObject(get("/apps?category=" + request.category
							+ "&page=" + request.page)).getJSONArray("apps");
					items = new AppItem[apps.length()];
					for (int i = 0; i < items.length; i++) {
						items[i] = new AppItem(apps.getJSONObject(i));
					}
				} catch (Exception e) {
					// items stays null: the load failed
				}
				final AppItem[] result = items;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						// null means the fetch failed; an empty array means the page has no apps.
						int code = result == null ? RESULT_NETWORK_ERROR
								: result.length == 0 ? RESULT_EMPTY : RESULT_OK;
						caller.onLoadCompleted(requestId, code, request, result);
					}
				});
			}
		}).start();
	}

	/** Stores the new category; the callbacks hear of it once the caller has gone on. */
	public void switchCategory(final int category) {
		SettingsStore.getInstance().edit().put("category", category).commit();
		for (StatusCallback callback : callbacks()) {
			callback.onSwitchStarted(category);
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				for (StatusCallback callback : callbacks()) {
					callback.onSwitchCompleted(RESULT_OK);
				}
			}
		});
	}

	/**
	 * Fetches server_url plus path and returns the body decoded as UTF-8. Any status other than
	 * 200 throws, and the finally block disconnects on every path.
	 */
	private static String get(String path) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(
				SettingsStore.getInstance().getString("server_url") + path).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + connection.getResponseCode());
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 at the end of the stream, and the > 0 test stops on that.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
