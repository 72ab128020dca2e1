/*
 * Runs MainActivity once from a launcher intent against the local market server, with native
 * graphics so that real pixels are drawn. It waits for the first items, sleeps a second and idles
 * the main looper once more. It then prints the server URL, the title bar text and every grid
 * item's title, and writes the decor view as a PNG to target/main-screen.png.
 */
package com.zennolia.market;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.zennolia.higamesmarket.R;
import com.zennolia.market.data.AppItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (see README), not part of the test run: the launcher's intent opens MainActivity on
 * the market server stand-in; it prints the title bar and the grid and saves the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketStart {
	@Test
	public void start() throws Exception {
		System.out.println("market server: " + Market.server().url());
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity activity = Robolectric.buildActivity(MainActivity.class,
				launch.setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
		Market.waitFor(() -> activity.itemCount > 0);
		// Gives other threads' work a second to post its results, which the following waitFor,
		// true at once, runs through with a single idle.
		Thread.sleep(1000);
		Market.waitFor(() -> true);

		System.out.println("title bar: " + ((TextView) activity.findViewById(R.id.category_switch)).getText());
		for (int i = 0; i < activity.itemCount; i++) {
			System.out.println("grid " + i + ": " + ((AppItem) activity.adapter.getItem(i)).title);
		}
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(bitmap));
		// The target directory must already exist, since FileOutputStream does not create missing
		// folders.
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/main-screen.png");
	}
}
