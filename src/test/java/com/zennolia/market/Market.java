/*
 * Shared helpers for the Robolectric tests: an HTTP server over the stubs/marketserver catalogue,
 * fake package installs, touch drags, frame drawing and polling. The server lives in a static
 * field and is started on the first server() call. Every call rewrites the server_url setting, so
 * a test that points it elsewhere is undone by the next setUp. drag, settle and waitFor all run
 * the main looper, where the app's posted work and view motion get done.
 */
package com.zennolia.market;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zennolia.market.util.SettingsStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import marketserver.MarketServer;

/** Test helper: the market server stand-in on this machine, and waiting for the app's threads. */
final class Market {
	private static MarketServer server;

	/** Starts the server once and points the app's setting at it. */
	static MarketServer server() throws Exception {
		// Started at most once while this field lives, and later calls reuse the same port.
		if (server == null) {
			server = MarketServer.start("stubs/marketserver");
		}
		// Written on every call, since a test such as failedCheckShowsTheError changes server_url.
		SettingsStore.getInstance().edit().put("server_url", server.url()).commit();
		return server;
	}

	/** Installs a launchable package as the system would, broadcast included. */
	static void install(String pkg) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ComponentName main = new ComponentName(pkg, pkg + ".Main");
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// An activity with a MAIN/LAUNCHER filter lets the package manager resolve a launch intent
		// for pkg. The pages rely on this to show Open and to start the app.
		pm.addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		pm.addIntentFilterForActivity(main, filter);
		app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
		// Idling runs the broadcast's receivers before install returns, so callers can assert at
		// once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger drag of (dx, dy) from the middle of view, through the activity's window. */
	static void drag(Activity activity, View view, int dx, int dy) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Starts at the view's centre in window coordinates, because the events go to the decor
		// view, which routes them by position.
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// Seven events 20 ms apart: DOWN at step 0, MOVE at steps 1 to 5 and UP at step 6. f is
		// 0.2, 0.4, …, 1, capped at 1 for step 6, so for dy -150 y moves by -30, -60, -90, -120,
		// -150 and ends at -150.
		for (int step = 0; step <= 6; step++) {
			int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			float f = step == 0 ? 0 : step / 5f > 1 ? 1 : step / 5f;
			MotionEvent event = MotionEvent.obtain(time, time + step * 20, action, x + dx * f, y + dy * f, 0);
			activity.getWindow().getDecorView().dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Half a second of frames drawn, as a screen would, so that the drawer and the pager settle. */
	static void settle(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
		// Thirty 16 ms steps make about half a second. Each draw calls computeScroll on the views,
		// which advances scrollers such as the drawer's and the pager's.
		for (int frame = 0; frame < 30; frame++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			screen.draw(canvas);
		}
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// A wall-clock limit of ten seconds, because the awaited work also runs on other threads.
		// The sleep gives those threads time between idles.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
