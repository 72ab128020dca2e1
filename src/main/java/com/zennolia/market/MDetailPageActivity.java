/*
 * Shows one app from AppListHolder's list at a time, starting at the index the grid passed in.
 * showApp resets all per-app state (screenshots, video, introduction, indicators) and hands a
 * fresh DetailPagerAdapter to the pager. The listener objects built in onCreate read and change
 * these package-private fields. A video plays in an AppPlayDialog that receives back presses and
 * lifecycle calls while it is open. As a StatusCallback, the activity appends a newly loaded page
 * to the shared list and moves on to that page's first app.
 */
package com.zennolia.market;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.controls.AppPlayDialog;
import com.zennolia.market.controls.MActivity;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.data.AppManager;
import com.zennolia.market.data.LoadRequest;
import com.zennolia.market.data.StatusCallback;

/**
 * Detail page of one loaded app: its screenshots two to a pager page, one indicator a page, its
 * introduction and its video. Pulling a page down or up moves to the previous or next app.
 */
public class MDetailPageActivity extends MActivity implements StatusCallback {
	/**
	 * Intent extra key for the app's index in AppListHolder's list; a missing extra opens index 0.
	 */
	static final String EXTRA_INDEX = "index";

	String appId;
	AppPlayDialog playDialog;
	ImageView[] indicators;
	int currentIndicator;
	String[] screenshots;
	String video;
	String videoInfo;
	CharSequence[] introduces;
	TextView introduceView;
	/**
	 * Points into AppListHolder's list; appCount below holds that list's size and is refreshed
	 * whenever a load appends apps.
	 */
	int currentIndex;
	int appCount;
	AppManager dataManager;
	Animation loadingAnimation;
	private ViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_page);
		dataManager = AppManager.getInstance();
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_pivot_center);
		pager = findViewById(R.id.detail_pager);
		pager.setOnPageChangeListener(new DetailPageChangeListener(this));
		findViewById(R.id.detail_action).setOnClickListener(new DetailActionListener(this));
		findViewById(R.id.detail_back).setOnClickListener(new DetailCloseListener(this));
		findViewById(R.id.detail_close).setOnClickListener(new DetailFinishListener(this));

		// The index must be below the list's size, or get throws IndexOutOfBoundsException, for
		// example on an empty list.
		currentIndex = getIntent().getIntExtra(EXTRA_INDEX, 0);
		appCount = AppListHolder.getApps().size();
		showApp(AppListHolder.getApps().get(currentIndex));
	}

	/** Shows one app: its pages from the first, with the first indicator selected. */
	void showApp(AppItem item) {
		appId = item.packageName;
		screenshots = item.screenshots;
		// A blank video URL leaves video null, which marks an app that has no video.
		video = item.isVideo() ? item.videoUrl : null;
		videoInfo = item.title;
		introduces = new CharSequence[] { Html.fromHtml(item.brief) };
		((TextView) findViewById(R.id.detail_title)).setText(item.title);

		LinearLayout indicatorBar = findViewById(R.id.detail_indicators);
		indicatorBar.removeAllViews();
		// One indicator per two screenshots, rounding up: 5 screenshots give (5 + 1) / 2 = 3
		// indicators, and no screenshots give 0.
		indicators = new ImageView[(screenshots.length + 1) / 2];
		for (int i = 0; i < indicators.length; i++) {
			indicators[i] = (ImageView) getLayoutInflater().inflate(R.layout.page_indicator, indicatorBar, false);
			indicators[i].setBackgroundResource(i == 0 ? R.drawable.page_indicator_selected : R.drawable.page_indicator);
			indicatorBar.addView(indicators[i]);
		}
		// Matches the selected drawable that the loop gave to index 0.
		currentIndicator = 0;
		// A new adapter each time makes the pager rebuild its pages for the app just set.
		pager.setAdapter(new DetailPagerAdapter(this));
	}

	/** Plays the video over the page, inline over view or full screen. */
	void playVideo(String info, String url, boolean fullscreen, boolean landscape, View view) {
		// A second call while a dialog is open is ignored, so two players never overlap.
		if (playDialog != null) {
			return;
		}
		playDialog = AppPlayDialog.create(this, fullscreen, landscape,
				findViewById(R.id.detail_root), view);
		playDialog.setListener(new DetailDialogListener(this));
		playDialog.play(url);
	}

	@Override
	public void onBackPressed() {
		// With a play dialog open, back only closes the dialog.
		if (playDialog != null) {
			playDialog.close();
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Lifecycle calls pass to the open dialog; onPause forwards before calling super, the
		// reverse of this order.
		if (playDialog != null) {
			playDialog.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (playDialog != null) {
			playDialog.onPause();
		}
		super.onPause();
	}

	/** The next page, asked for at the last app, is appended and the next app shown. */
	@Override
	public void onLoadCompleted(int requestId, int result, LoadRequest request, AppItem[] appItems) {
		if (result != AppManager.RESULT_OK) {
			Toast.makeText(this, R.string.load_result_error, Toast.LENGTH_LONG).show();
			// On failure the current app is shown again, which resets its pages and indicators.
			showApp(AppListHolder.getApps().get(currentIndex));
			return;
		}
		// The page counter moves only after a successful load, so a failed load leaves it
		// unchanged.
		AppListHolder.onRefresh();
		for (AppItem appItem : appItems) {
			AppListHolder.addApp(appItem);
		}
		appCount = AppListHolder.getApps().size();
		// RESULT_OK always carries at least one app, because AppManager reports an empty page as
		// RESULT_EMPTY, so the incremented index lands on the first appended app.
		showApp(AppListHolder.getApps().get(++currentIndex));
	}

	/**
	 * The remaining callbacks need no action on this screen.
	 */
	@Override
	public void onInitCompleted() {
	}

	@Override
	public void onCheckStarted() {
	}

	@Override
	public void onCheckUpdated(int[] numbers) {
	}

	@Override
	public void onCheckCompleted(int result) {
	}

	@Override
	public void onSwitchStarted(int category) {
	}

	@Override
	public void onSwitchCompleted(int result) {
	}

	@Override
	public void onLoadStarted(int requestId, LoadRequest request) {
	}
}
