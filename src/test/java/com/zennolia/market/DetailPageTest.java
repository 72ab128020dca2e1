/*
 * Drives MDetailPageActivity the way a user reaches it. Each test starts MainActivity on the local
 * market server, waits for its first six grid items, taps one cell and builds the detail activity
 * from the intent that tap started. setUp turns off the first-run tip and clears the shared
 * AppListHolder so that no list from an earlier test is kept. tearDown ends the main activity's
 * lifecycle and destroys the ImageLoader. The tests then check paging between screenshots, pulls
 * between apps, loading of the next catalogue page, the video dialog and the action button.
 */
package com.zennolia.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.util.SettingsStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailPageTest {
	private ActivityController<MainActivity> main;
	private MDetailPageActivity detail;

	@Before
	public void setUp() throws Exception {
		Market.server();
		SettingsStore.getInstance().edit().put("is_first", false).commit();
		AppListHolder.getInstance().clear();
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Six is a full first page, so every cell opened later is present as a grid child.
		Market.waitFor(() -> main.get().itemCount == 6);
	}

	@After
	public void tearDown() {
		main.pause().stop().destroy();
		ImageLoader.getInstance().destroy();
	}

	/** Taps grid cell position and opens the detail page that the tap starts. */
	private void open(int position) {
		GridView grid = main.get().pullToRefreshGrid.getRefreshableView();
		// performItemClick takes the cell's view, so position must name a laid-out child, 0 to 5
		// here. The id argument is simply the position again.
		grid.performItemClick(grid.getChildAt(position), position, position);
		Intent started = shadowOf(main.get()).getNextStartedActivity();
		// The detail activity is built on its own while main stays alive, so tests read its
		// fields, such as currentIndex and appCount, straight from it.
		detail = Robolectric.buildActivity(MDetailPageActivity.class, started).setup().get();
	}

	private String title() {
		return ((TextView) detail.findViewById(R.id.detail_title)).getText().toString();
	}

	private View page() {
		ViewGroup pager = detail.findViewById(R.id.detail_pager);
		// Takes the child at the current item index, which holds only while the pager's children
		// stay in item order.
		return pager.getChildAt(((android.support.v4.view.ViewPager) pager).getCurrentItem());
	}

	@Test
	public void tappedAppShowsItsPagesAndPullsMoveBetweenApps() throws Exception {
		open(0);
		assertEquals("Star Hopper", title());
		assertEquals(2, detail.indicators.length);
		assertEquals(2, ((ViewGroup) detail.findViewById(R.id.detail_pager)).getChildCount());
		// A 150 pixel swipe to the left, followed by half a second of drawn frames, brings the
		// pager to its second screenshot page, so indicator 1 is current.
		Market.drag(detail, detail.findViewById(R.id.detail_pager), -150, 0);
		Market.settle(detail);
		assertEquals(1, detail.currentIndicator);

		// An upward pull on the current page moves to the next app in the list, entry 1, whose
		// single page gives one indicator.
		Market.drag(detail, page(), 0, -150);
		assertEquals("Tile Tumble", title());
		assertEquals(1, detail.indicators.length);
		Market.drag(detail, page(), 0, 150);
		assertEquals("Star Hopper", title());
		// A second downward pull at the first app has no app before it, so the title stays the
		// same.
		Market.drag(detail, page(), 0, 150);
		assertEquals("Star Hopper", title());
		// a page that the pager drops leaves it
		ViewGroup pager = detail.findViewById(R.id.detail_pager);
		// A new adapter on the same activity is enough to remove the page, since destroyItem acts
		// on the container it is passed.
		new DetailPagerAdapter(detail).destroyItem(pager, 1, pager.getChildAt(1));
		assertEquals(1, pager.getChildCount());
	}

	@Test
	public void pullAtTheLastAppLoadsTheNextPage() throws Exception {
		// Cell 5 holds the last app of page 0, so pulling up from it must fetch page 1 before
		// index 6 exists. That is why the test waits for currentIndex to reach 6.
		open(5);
		assertEquals("Laser Dash", title());
		Market.drag(detail, page(), 0, -150);
		Market.waitFor(() -> detail.currentIndex == 6);
		assertEquals("Gear Grid", title());
		// 12 is both pages of six, and the shared AppListHolder now reports page 1 as the last one
		// loaded.
		assertEquals(12, detail.appCount);
		assertEquals(1, AppListHolder.getPage());
	}

	@Test
	public void videoTilePlaysInTheDialogAndBackClosesIt() throws Exception {
		open(0);
		// Clicking the first app's video tile opens the play dialog, whose WebView loads
		// trailer.html from the server's /files/ path.
		page().findViewById(R.id.video_imageview).performClick();
		WebView player = detail.findViewById(R.id.player_control);
		assertTrue(shadowOf(player).getLastLoadedUrl().endsWith("/files/trailer.html"));
		// Back with the dialog open removes the dialog and clears playDialog, but it does not
		// finish the activity.
		detail.onBackPressed();
		assertNull(detail.findViewById(R.id.app_play_dialog));
		assertNull(detail.playDialog);
		assertFalse(detail.isFinishing());
	}

	@Test
	public void actionOpensTheMarketPageOrLaunchesAnInstalledApp() throws Exception {
		open(0);
		detail.findViewById(R.id.detail_action).performClick();
		assertEquals("market://details?id=com.example.games.starhopper",
				shadowOf(detail).getNextStartedActivity().getDataString());
		Market.install("com.example.games.starhopper");
		detail.findViewById(R.id.detail_action).performClick();
		assertEquals("com.example.games.starhopper",
				shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
		detail.findViewById(R.id.detail_close).performClick();
		assertTrue(detail.isFinishing());
	}
}
