/*
 * Checks MainActivity end to end on the local market server: the first page load, pulls that add
 * pages, the update check from the navigation bar, a failed load, choosing a category, the
 * first-run tip with the drawer items, and update counts handed in by the intent. setUp points the
 * app at the server, turns off the first-run tip and clears the shared AppListHolder. Each test
 * then builds the activity through start or directly, and controller must be set, because tearDown
 * pauses, stops and destroys it before destroying the ImageLoader. Waiting goes through
 * Market.waitFor and Market.settle, since loads finish off the main thread and drawer motion needs
 * drawn frames.
 */
package com.zennolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mobileapptracker.MobileAppTracker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.controls.CategoryMenu;
import com.zennolia.market.controls.WaitDialog;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.data.AppManager;
import com.zennolia.market.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() throws Exception {
		Market.server();
		SettingsStore.getInstance().edit().put("is_first", false).commit();
		AppListHolder.getInstance().clear();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		ImageLoader.getInstance().destroy();
	}

	private void start(Intent intent) throws Exception {
		// Returns only once itemCount is above zero, that is after the first page of apps has
		// reached the adapter.
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		Market.waitFor(() -> activity.itemCount > 0);
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
		// Drawing half a second of frames after each click lets the drawer finish opening or
		// closing before the next assertion.
		Market.settle(activity);
	}

	/** The texts of the views on the main frame: the grid's column, the tips. */
	private String mainTexts() {
		// Reads only the direct TextView children of R.id.main, each followed by a bar. So ""
		// means no notice or tip is shown, and views of other kinds add nothing.
		ViewGroup main = activity.findViewById(R.id.main);
		StringBuilder texts = new StringBuilder();
		for (int i = 0; i < main.getChildCount(); i++) {
			if (main.getChildAt(i) instanceof TextView) {
				texts.append(((TextView) main.getChildAt(i)).getText()).append('|');
			}
		}
		return texts.toString();
	}

	@Test
	public void startLoadsPageZeroAndPullsAddPagesUntilTheEnd() throws Exception {
		// The test later waits until MobileAppTracker holds this value, which shows the Android id
		// reached the tracker.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "android-7");
		start(null);
		Market.waitFor(() -> "android-7".equals(MobileAppTracker.getInstance().id));
		assertEquals(6, activity.itemCount);
		assertEquals("Star Hopper", ((AppItem) activity.adapter.getItem(0)).title);
		// The new-games notice is the only TextView on the main frame after the first load.
		assertEquals("12 new games today|", mainTexts());
		assertEquals(6, activity.pullToRefreshGrid.getRefreshableView().getChildCount());

		// An upward drag while all six cells are visible pulls from the end and loads page 1,
		// giving twelve items.
		Market.drag(activity, activity.pullToRefreshGrid, 0, -150);
		Market.waitFor(() -> activity.itemCount == 12);
		assertFalse(activity.pullToRefreshGrid.isRefreshing());

		// The grid starts an end pull only when it cannot scroll further down, so with twelve
		// items it is first moved to its last cell. The pull then refreshes, but page 2 is empty,
		// so the count stays 12 and the page stays 1.
		activity.pullToRefreshGrid.getRefreshableView().setSelection(11);
		shadowOf(Looper.getMainLooper()).idle();
		Market.drag(activity, activity.pullToRefreshGrid, 0, -150);
		assertTrue(activity.pullToRefreshGrid.isRefreshing());
		Market.waitFor(() -> !activity.pullToRefreshGrid.isRefreshing());
		assertEquals(1, AppListHolder.getPage());
		assertEquals(12, activity.itemCount);

		// The navigation bar checks again: the spinner turns until the answer, which has no new app.
		activity.findViewById(R.id.navigationbar).performClick();
		View spinner = activity.findViewById(R.id.refreshing_icon);
		assertEquals(View.VISIBLE, spinner.getVisibility());
		Market.waitFor(() -> spinner.getVisibility() == View.GONE);
		// Either of two no-update strings may be shown, so the test accepts both.
		assertTrue(mainTexts().contains(activity.getString(R.string.no_update_ten))
				|| mainTexts().contains(activity.getString(R.string.no_update_eight)));
	}

	@Test
	public void failedCheckShowsTheError() throws Exception {
		// Nothing is expected to listen on port 1 of the loopback address, so the first load
		// fails.
		SettingsStore.getInstance().edit().put("server_url", "http://127.0.0.1:1").commit();
		// Built directly rather than through start, because start would wait for items that never
		// arrive.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Market.waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals(activity.getString(R.string.load_result_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, activity.itemCount);
	}

	@Test
	public void categoryPickReloadsThatCategory() throws Exception {
		start(null);
		click(R.id.category_switch);
		// The category menu is a dialog. The first child of its content holds the rows, and row 2
		// is the pick that the later check reads back as category 2.
		CategoryMenu menu = (CategoryMenu) ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) menu.findViewById(android.R.id.content);
		((ViewGroup) items.getChildAt(0)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Straight after the pick a WaitDialog is the latest dialog, and it is hidden once the
		// four apps of that category have arrived.
		assertTrue(ShadowDialog.getLatestDialog() instanceof WaitDialog);
		Market.waitFor(() -> activity.itemCount == 4);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("Game Market · Puzzle", ((TextView) activity.findViewById(R.id.category_switch)).getText());
		assertEquals("Tile Tumble", ((AppItem) activity.adapter.getItem(0)).title);

		// Closing the menu with no pick changes nothing.
		click(R.id.category_switch);
		// Dismissing the reopened menu opens no WaitDialog, so the menu stays the latest dialog
		// and the category stays 2.
		Dialog again = ShadowDialog.getLatestDialog();
		again.dismiss();
		assertSame(again, ShadowDialog.getLatestDialog());
		assertEquals(2, AppManager.getInstance().getCategory());
	}

	@Test
	public void firstRunTipLocksTheDrawerUntilOkThenDrawerItemsWork() throws Exception {
		SettingsStore.getInstance().edit().put("is_first", true).commit();
		start(null);
		View drawer = activity.findViewById(R.id.drawer);
		// While the first-run tip shows, the drawer is locked closed. OK removes the tip, stores
		// is_first as false and unlocks the drawer.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(drawer));
		click(R.id.main_tip_ok);
		assertNull(activity.findViewById(R.id.main_tip_first));
		assertFalse(SettingsStore.getInstance().getBoolean("is_first"));
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, activity.drawerLayout.getDrawerLockMode(drawer));
		click(R.id.drawer_menu);
		assertTrue(activity.drawerLayout.isDrawerOpen(drawer));

		// Each drawer item closes the drawer. Rating opens this app's own details page, and
		// feedback opens a mail intent with the feedback subject.
		click(R.id.drawer_item_rating);
		assertFalse(activity.drawerLayout.isDrawerOpen(drawer));
		assertEquals("market://details?id=com.zennolia.higamesmarket",
				shadowOf(activity).getNextStartedActivity().getDataString());
		click(R.id.drawer_item_feedback);
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals("mailto:feedback@example.com", mail.getDataString());
		assertEquals(activity.getString(R.string.feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		click(R.id.drawer_item_about);
		Dialog about = ShadowDialog.getLatestDialog();
		// The about dialog's title joins the app name and version, and its ok button hides it.
		assertEquals("Game Market 1.0", ((TextView) about.findViewById(R.id.title)).getText());
		about.findViewById(R.id.ok).performClick();
		assertFalse(about.isShowing());
		// apps_manager opens the system's manage-applications settings screen.
		click(R.id.apps_manager);
		assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

		// Once dismissed, the tip never shows again.
		controller.pause().stop().destroy();
		// The new activity reads is_first from SettingsStore, which the ok click already set to
		// false.
		start(null);
		assertNull(activity.findViewById(R.id.main_tip_first));
	}

	@Test
	public void updateCountsFromTheIntentShowTheirSumThenFade() throws Exception {
		// The two counts from the intent are summed into one notice: 2 free plus 3 paid gives 5.
		start(new Intent().putExtra("update_count_free", 2).putExtra("update_count_paid", 3));
		assertTrue(mainTexts().contains("5 new games today|"));
		// Four seconds of main-looper time are enough for the notice to be removed, which leaves
		// no TextView on the main frame.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("", mainTexts());
	}
}
