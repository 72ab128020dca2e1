package com.zennolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;

	@Before
	public void setUp() throws Exception {
		Market.server();
		AppListHolder.getInstance().clear();
	}

	@After
	public void tearDown() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
		ImageLoader.getInstance().destroy();
	}

	private MainActivity start() throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		Market.waitFor(() -> activity.itemCount > 0);
		return activity;
	}

	@Test
	public void firstResumeShowsPageZeroAndPullAddsTheNext() throws Exception {
		MainActivity activity = start();
		assertEquals(6, activity.itemCount);
		assertEquals("Star Hopper", ((AppItem) activity.adapter.getItem(0)).title);
		assertEquals(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID),
				com.mobileapptracker.g.a().id);

		activity.refreshRunnable.run();
		Market.waitFor(() -> activity.itemCount == 12);
		activity.refreshRunnable.run();
		Market.waitFor(() -> AppListHolder.getPage() == 1);
		assertEquals(12, activity.itemCount);
	}
}
