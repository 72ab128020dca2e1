/*
 * Tests single app pages built from entries of the local market server's first catalogue page.
 * Each test fetches that JSON itself, wraps one entry in an AppItem, builds the page with
 * AppPage.create inside a FrameLayout set as a bare activity's content, and then drives its
 * buttons and listeners. setUp runs Market.server() before the activity exists, so the server_url
 * setting is in place before any page loads. tearDown destroys the shared ImageLoader so that no
 * loader state passes into the next test.
 */
package com.zennolia.market;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.controls.AppPage;
import com.zennolia.market.controls.AppPageVideo;
import com.zennolia.market.data.AppItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppPageTest {
	private Activity activity;
	private FrameLayout parent;

	@Before
	public void setUp() throws Exception {
		Market.server();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		parent = new FrameLayout(activity);
		activity.setContentView(parent);
	}

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	/** Page 0 app number index of the market server stand-in, as a caller gets it. */
	private AppPage create(int index) throws Exception {
		// Reads the whole /apps answer for category 0 (no category filter) and page 0, which holds
		// at most MarketServer.PAGE_SIZE entries, so index must be below that count or
		// getJSONObject throws.
		String answer = new String(new URL(Market.server().url() + "/apps?category=0&page=0").openStream().readAllBytes(), "UTF-8");
		AppItem item = new AppItem(new JSONObject(answer).getJSONArray("apps").getJSONObject(index));
		AppPage page = AppPage.create(activity, parent, item);
		parent.addView(page);
		return page;
	}

	private String action(AppPage page) {
		return ((Button) page.findViewById(R.id.action)).getText().toString();
	}

	@Test
	public void freeImagePageShowsItsScreenshotsAndFollowsTheInstall() throws Exception {
		AppPage page = create(1);
		assertEquals("Install free (6.8 MB)", action(page));
		// Polls the main looper until the view with id image_loading_example turns INVISIBLE, and
		// fails after ten seconds, so the install below runs on a page whose loads have been
		// handled.
		Market.waitFor(() -> page.findViewById(R.id.image_loading_example).getVisibility() == View.INVISIBLE);

		// Market.install registers a launcher activity and idles the PACKAGE_ADDED broadcast
		// through, so the label is checked at once with no wait.
		Market.install("com.example.games.tiletumble");
		assertEquals("Open", action(page));
		page.findViewById(R.id.action).performClick();
		assertEquals("com.example.games.tiletumble",
				shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void paidVideoPageOpensItsDetailAndTellsEachListenerToPlay() throws Exception {
		// Entry 3 must build an AppPageVideo, so this cast fails if create returns the plain page
		// for it.
		AppPageVideo page = (AppPageVideo) create(3);
		assertEquals("Buy $0.99 (9.2 MB)", action(page));
		page.findViewById(R.id.action).performClick();
		assertEquals("market://details?id=com.example.games.mazemole",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// The first listener leaves during the walk; the second is still told.
		List<String> calls = new ArrayList<>();
		page.addListener(new AppPage.Listener() {
			@Override
			public void onPlayVideo(AppPage p, String url, boolean fullScreen, boolean landscape, View view) {
				calls.add("first " + fullScreen);
				p.removeListener(this);
			}
		});
		page.addListener((p, url, fullScreen, landscape, view) -> calls.add(url.substring(url.lastIndexOf('/')) + " " + fullScreen));
		page.findViewById(R.id.video_cover).performClick();
		page.findViewById(R.id.play_fullscreen).performClick();
		// Order matters: the first listener, added first, is told first and then removes itself,
		// so the fullscreen click, which passes true, reaches only the second one.
		assertEquals(List.of("first false", "/trailer.html false", "/trailer.html true"), calls);
	}
}
