/*
 * Feeds the detail page's ViewPager. Each page is an inflated pull-to-refresh scroll view that
 * shows two screenshots and a description, plus video controls on the first page when a video
 * exists. All data comes from fields of the shared MDetailPageActivity, so the adapter keeps no
 * state of its own. Pulling a page down or up moves the activity to the previous or next app in
 * AppListHolder. Pulling up past the last loaded app asks the data manager for the next page
 * instead.
 */
package com.zennolia.market;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;

public class DetailPagerAdapter extends PagerAdapter {

	final MDetailPageActivity activity;

	public DetailPagerAdapter(MDetailPageActivity activity) {
		this.activity = activity;
	}

	// Two screenshots per page
	@Override
	public int getCount() {
		// Rounds up so an odd screenshot count still gets a last page: five screenshots give
		// (5+1)/2 = 3 pages, and four give 2.
		return (activity.screenshots.length + 1) / 2;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing identity is
		// enough.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		PullToRefreshScrollView scrollView = (PullToRefreshScrollView) LayoutInflater.from(activity).inflate(R.layout.detailpage_viewpager, null);
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				// currentIndex is decremented before the lookup. At 0 the first app is shown
				// again, so the index never goes negative.
				if (activity.currentIndex > 0) {
					activity.showApp(AppListHolder.getApps().get( --activity.currentIndex));
				} else {
					activity.showApp(AppListHolder.getApps().get(0));
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// At the last loaded app the index stays put, and the next AppListHolder page is
				// requested with list mode 0.
				if (activity.currentIndex < activity.appCount - 1) {
					activity.showApp(AppListHolder.getApps().get( ++activity.currentIndex));
				} else {
					activity.dataManager.loadApps(activity, AppListHolder.getPage() + 1,
							0);
				}

			}
		});
		final ImageView imageView = scrollView.findViewById(R.id.video_imageview);
		ImageView loadingImageView1 = scrollView.findViewById(R.id.loading_pic1);
		ImageView loadingImageView2 = scrollView.findViewById(R.id.loading_pic2);
		loadingImageView1.startAnimation(activity.loadingAnimation);
		loadingImageView2.startAnimation(activity.loadingAnimation);
		// Only the video cover on page 0 keeps its layout scale type; every other first image is
		// stretched with FIT_XY.
		if (position != 0 || activity.video == null) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}

		// The video cover starts black and empty, and tapping it calls playVideo with false as the
		// third argument. The full-screen button below passes true, and both calls target this
		// first image view.
		if (position == 0 && activity.video != null) {
			imageView.setImageDrawable(null);
			imageView.setBackgroundColor(activity.getResources().getColor(R.color.black));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.playVideo(activity.videoInfo, activity.video, false, true, v);
				}
			});
		}

		final ImageView imageView2 = scrollView.findViewById(R.id.screenshot_imageview);

		// introduceView is overwritten by each page that is built, so it refers to the most
		// recently instantiated page. introduces must be non-empty or the modulo divides by zero;
		// with two texts, the pages alternate between them.
		activity.introduceView = scrollView.findViewById(R.id.detail_introduce);
		activity.introduceView.setText(activity.introduces[position % activity.introduces.length]);

		final ImageView playFullScreen = scrollView.findViewById(R.id.viewPager_fullscreen);
		playFullScreen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.playVideo(activity.videoInfo, activity.video, true, true, imageView);
			}
		});

		// This also runs on page 0 when there is a video, so the cover is handed screenshots[0] as
		// well.
		ImageLoader.getInstance().displayImage(activity.screenshots[position * 2], imageView);
		final ImageView playNormal = scrollView.findViewById(R.id.viewpager_palynormal);
		if (activity.video == null || position != 0) {
			playNormal.setVisibility(View.GONE);
			playFullScreen.setVisibility(View.GONE);
		}

		// With an odd count the last page has no partner image: five screenshots on page 2 would
		// need index 5.
		if ((position * 2 + 1 < activity.screenshots.length)) {
			ImageLoader.getInstance().displayImage(activity.screenshots[position * 2 + 1], imageView2);
		}
		// With an odd count, every page after the first is refilled one index back so that it ends
		// at position*2. Five screenshots give the pages [0,1], [1,2] and [3,4].
		if (activity.screenshots.length % 2 == 1 && position != 0) {
			ImageLoader.getInstance().displayImage(activity.screenshots[position * 2 - 1], imageView);
			ImageLoader.getInstance().displayImage(activity.screenshots[position * 2], imageView2);
		}
		container.addView(scrollView);
		return scrollView;
	}
}
