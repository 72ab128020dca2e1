package com.zennolia.market;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zennolia.market.util.SettingsStore;

import java.util.function.BooleanSupplier;

import marketserver.MarketServer;

/** Test helper: the market server stand-in on this machine, and waiting for the app's threads. */
final class Market {
	private static MarketServer server;

	/** Starts the server once and points the app's setting at it. */
	static MarketServer server() throws Exception {
		if (server == null) {
			server = MarketServer.start("stubs/marketserver");
		}
		SettingsStore.getInstance().edit().put("server_url", server.url()).commit();
		return server;
	}

	/** Runs the main looper until the condition holds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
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
