/*
 * Main screen that lists apps in a pull-to-refresh grid, with a drawer, a category menu and update
 * tips. It registers as a StatusCallback with the AppManager singleton. The first resume calls
 * refresh, the check callbacks drive the spinner and then call loadApps for the current
 * AppListHolder page, and onLoadCompleted appends the loaded items. Grid updates go through the
 * handler: code 1 after a successful load, 3 after a failed one. A category chosen in the menu
 * goes through switchCategory and a wait dialog to onSwitchCompleted, which resets the list and
 * reloads. listMode is read from SettingsStore on create and saved on stop.
 */
package com.zennolia.market;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mobileapptracker.MobileAppTracker;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.constant.ConstantsHelper;
import com.zennolia.market.controls.AppList;
import com.zennolia.market.controls.AppPlayDialog;
import com.zennolia.market.controls.CategoryMenu;
import com.zennolia.market.controls.MActivity;
import com.zennolia.market.controls.WaitDialog;
import com.zennolia.market.data.AppItem;
import com.zennolia.market.data.AppManager;
import com.zennolia.market.data.LoadRequest;
import com.zennolia.market.data.StatusCallback;
import com.zennolia.market.util.CategoryNames;
import com.zennolia.market.util.SettingsStore;

import java.io.IOException;
import java.util.Calendar;

public class MainActivity extends MActivity implements View.OnClickListener,
		StatusCallback {
	/**
	 * Guards showLoading and hideLoading so the spinner animation is neither restarted nor cleared
	 * twice.
	 */
	private boolean loadingVisible;
	/**
	 * When true, the next onResume calls AppManager.refresh; onBackPressed sets it to true again.
	 */
	private boolean firstResume = true;
	/**
	 * Records whether AppManager reported task 2 as running at onInitCompleted; a load is started
	 * there only in that case.
	 */
	private boolean updateAvailable;

	
	View drawerContainer;
	DrawerLayout drawerLayout;
	private AppPlayDialog playDialog;
	private GridView gridView;
	private ImageView refreshIcon;
	private TextView categoryTitle;
	/**
	 * Kept even by handler message 1 and reset to 0 on a category switch.
	 */
	int itemCount;
	/**
	 * Passed to every loadApps call in this class, and restored from and saved to the
	 * app_list_mode setting.
	 */
	int listMode = 0;

	public AppListHolder appListHolder = AppListHolder.getInstance();
	public AppManager dataManager = AppManager.getInstance();
	public ConstantsHelper dailyState = ConstantsHelper.getInstance();
	/**
	 * Created together with the activity, so it handles messages on that thread's looper. Load
	 * callbacks post messages here rather than touching the grid directly.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int tempCount = AppListHolder.getApps().size();
				if (MApplication.DEBUG) {
					Log.d("MainAcitivity", "size:" + tempCount + " ,mCount: "
							+ itemCount);
				}
				//整除2
				if (tempCount % 2 != 0) {
					tempCount = tempCount - 1;
				}
				// For example, 7 loaded apps give tempCount 6, while 8 stay 8.
				itemCount = tempCount;
				adapter.notifyDataSetChanged();

				// Here the pull-to-refresh indicator is stopped only when the holder's page is
				// above 0; message 3 stops it every time.
				if (AppListHolder.getPage() > 0) {
					pullToRefreshGrid.onRefreshComplete();
				}
				break;
			case 2:
				adapter.notifyDataSetChanged();
				break;
			// Sent by onLoadCompleted for failed results.
			case 3:
				pullToRefreshGrid.onRefreshComplete();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Resets the holder through onRefresh, then reloads whatever page it reports afterward, using
	 * the current list mode.
	 */
	public Runnable refreshRunnable = new Runnable() {

		@Override
		public void run() {
			AppListHolder.onRefresh();
			dataManager.loadApps(MainActivity.this, AppListHolder.getPage(), listMode);
		}
	};
	PullToRefreshGridView pullToRefreshGrid;
	AppGridAdapter adapter;
	private AppList[] appLists = new AppList[2];
	private int currentCategory = 1;
	/**
	 * Set by switchCategory and set back to null by its own dismiss listener; onSwitchCompleted
	 * dismisses it.
	 */
	WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getAdvertisingIdInfo may not run on the main thread, so it runs on a separate one. An
		// I/O error, missing or repairable Play Services, or a null result all fall back to
		// ANDROID_ID.
		new Thread(new Runnable() {

			@Override
			public void run() {
				MobileAppTracker tracker = MobileAppTracker.getInstance();
				
				// Report the advertising id, falling back to the Android id
				try {
					AdvertisingIdClient.Info adInfo = AdvertisingIdClient
							.getAdvertisingIdInfo(getApplicationContext());
					tracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
				} catch (IOException | GooglePlayServicesNotAvailableException
						| GooglePlayServicesRepairableException |NullPointerException e) {
					tracker.setAndroidId(Settings.Secure.getString(getContentResolver(),
							Settings.Secure.ANDROID_ID));
				}
				
			}
		}).start();

		setContentView(R.layout.activity_main);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		drawerContainer = findViewById(R.id.drawer);
		drawerLayout = findViewById(R.id.drawer_layout);
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

		refreshIcon = findViewById(R.id.refreshing_icon);
		categoryTitle = findViewById(R.id.category_switch);
		updateCategoryTitle();

		findViewById(R.id.drawer_menu).setOnClickListener(this);
		findViewById(R.id.apps_manager).setOnClickListener(this);
		findViewById(R.id.navigationbar).setOnClickListener(this);
		findViewById(R.id.category_switch).setOnClickListener(this);
		
		drawerContainer.setOnClickListener(new DrawerClickListener(this));

		LinearLayout drawerLinear = (LinearLayout) drawerContainer;
		// Each drawer child is cast to TextView and given clickListener, which dispatches by view
		// id. A child of any other type would throw ClassCastException.
		for (int i = 0, count = drawerLinear.getChildCount(); i < count; i++) {
			View item = drawerLinear.getChildAt(i);
			((TextView) item).setOnClickListener(clickListener);
		}

		// On first run the tip is inflated from its stub, and the drawer is locked closed.
		if (SettingsStore.getInstance().getBoolean("is_first")) {
			View tip = ((ViewStub) findViewById(R.id.tip_stub)).inflate();
			tip.findViewById(R.id.main_tip_first).setOnClickListener(
					new TipFirstClickListener(this));

			tip.findViewById(R.id.main_tip_ok).setOnClickListener(
					new TipOkClickListener(this, tip));
			
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		}

		pullToRefreshGrid = findViewById(R.id.main_grid_view_main);
		gridView = pullToRefreshGrid.getRefreshableView();
		pullToRefreshGrid.setOnRefreshListener(new GridRefreshListener(this));

		// The empty view has empty text, so an empty list shows a blank area rather than a
		// message.
		TextView emptyView = new TextView(this);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("");
		pullToRefreshGrid.setEmptyView(emptyView);

		adapter = new AppGridAdapter(this, this);
		gridView.setColumnWidth(2);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new AppItemClickListener(this));

		// Restores the mode that onStop saved.
		listMode = SettingsStore.getInstance().getInt("app_list_mode");

		AppManager manager = AppManager.getInstance();
		// The callback is registered here and removed in onDestroy. The spinner shows at once if
		// the manager already reports isRunning(TASK_CHECK).
		manager.addCallback(this);
		if (manager.isRunning(AppManager.TASK_CHECK)) {
			showLoading();
		}

		if (MApplication.DEBUG) {
			com.b.a.f.a(true);
		}
		com.b.a.f.c(this);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open play dialog and stays on this screen.
		if (playDialog != null) {
			playDialog.close();
			return;
		}

		// Makes the next resume refresh again if the activity comes back.
		firstResume = true;
		super.onBackPressed();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Replaces the stored intent so that onResume reads the update counts of the newest
		// launch.
		setIntent(intent);
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobileAppTracker tracker = MobileAppTracker.getInstance();
		tracker.setReferralSources(this);
		tracker.measureSession();
		
		if (playDialog != null) {
			playDialog.onResume();
		}

		// Only the first resume, or one that follows back, triggers a refresh.
		if (firstResume) {
			firstResume = false;
			AppManager.getInstance().refresh();
		}

		// Missing extras default to 0, so a plain launch sums to 0 and shows no tip. The extras
		// are removed afterward so each intent's counts produce a tip only once.
		Intent intent = getIntent();
		showUpdateTip(new int[] { intent.getIntExtra("update_count_free", 0),
				intent.getIntExtra("update_count_paid", 0) });
		intent.removeExtra("update_count_free");
		intent.removeExtra("update_count_paid");
	}

	@Override
	protected void onPause() {
		if (playDialog != null) {
			playDialog.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		// Persists listMode for the next onCreate.
		SettingsStore.getInstance().edit().put("app_list_mode", listMode).commit();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (playDialog != null) {
			playDialog.close();
		}

		// Unregisters the callback that onCreate added, so AppManager no longer calls back into a
		// destroyed activity.
		AppManager.getInstance().removeCallback(this);
		super.onDestroy();
	}

	private void updateCategoryTitle() {
		Resources resources = getResources();

		int category = AppManager.getInstance().getCategory();
		String title;
		// Category 0 shows the app name; any other category fills category_switch_format with its
		// name from CategoryNames.
		if (category == 0) {
			title = resources.getString(R.string.app_name);
		} else {
			title = String.format(
					resources.getString(R.string.category_switch_format),
					resources.getString(CategoryNames.getNameRes(category)));
		}

		categoryTitle.setText(title);
	}

	private void showLoading() {
		if (!loadingVisible) {
			loadingVisible = true;
			Animation animation = AnimationUtils.loadAnimation(this,
					R.anim.rotate_pivot_center);
			refreshIcon.setVisibility(View.VISIBLE);
			refreshIcon.startAnimation(animation);
		}
	}

	private void hideLoading() {
		if (loadingVisible) {
			loadingVisible = false;
			refreshIcon.clearAnimation();
			refreshIcon.setVisibility(View.GONE);
		}
	}

	/**
	 * Fades the tip text from opaque to transparent over 500 ms, and TipFadeListener receives the
	 * layout and the view.
	 */
	final void fadeOutTip(final FrameLayout layout, final TextView view) {
		AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
		alpha.setDuration(500);
		alpha.setAnimationListener(new TipFadeListener(this, layout, view));
		view.startAnimation(alpha);
	}

	private void showUpdateTip(final int[] number) {
		// A null array shows a no-update message. A non-null array shows a tip only when the free
		// and paid counts add up to more than 0, so {2, 1} shows 3.
		if (number == null || number[0] + number[1] > 0) {
			final FrameLayout layout = findViewById(R.id.main);
			final TextView view = (TextView) getLayoutInflater().inflate(
					R.layout.update_tip, layout, false);

			if (number != null) {

				view.setText(String.format(
						getResources().getString(
								R.string.notify_check_update_text),
						number[0] + number[1]));
			} else {
				Calendar calendar = Calendar.getInstance();

				// Both bounds are strict, so only hours 11 through 19 pick no_update_ten. At 10:30
				// the hour is 10, so no_update_eight is used.
				if (10 < calendar.get(Calendar.HOUR_OF_DAY) && calendar.get(Calendar.HOUR_OF_DAY) < 20) {
					//10点~ 20点
					view.setText(getResources().getString(R.string.no_update_ten));
				} else {
					view.setText(getResources().getString(R.string.no_update_eight));
				}
			}

			layout.addView(view);
			a.a.a.a_2.a(new Runnable() {
				@Override
				public void run() {
					fadeOutTip(layout, view);
				}
			}, 3000);
		}
	}

	@Override
	public void onInitCompleted() {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onInitCompleted()");
		}
		// LOADING状态的变换
		updateAvailable = AppManager.getInstance().isRunning(2);
		// Loads the holder's current page with listMode.
		if (updateAvailable) {
			AppManager.getInstance().loadApps(this, AppListHolder.getPage(), listMode);
		}
	}

	@Override
	public void onCheckStarted() {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "此刻执行了，MainActivity--onCheckStarted()接口");
		}
		showLoading();
	}

	@Override
	public void onCheckUpdated(int[] numbers) {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onCheckUpdated()");
		}
		// Tips from a check are shown only when MApplication allows them.
		if (!MApplication.getInstance().shouldShowUpdateTip()) {
			return;
		}

		showUpdateTip(numbers);
	}

	@Override
	public void onCheckCompleted(int result) {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onCheckCompleted()");
		}
		hideLoading();
		// RESULT_OK and 1 both count as success here. The holder is cleared when its page is
		// negative, and then the page it reports is loaded.
		if (result == AppManager.RESULT_OK
				|| result == 1) {
			if (AppListHolder.getPage() < 0) {
				appListHolder.clear();
			}

			dataManager.loadApps(this, AppListHolder.getPage(), listMode);
		}

		// This is the exact complement of the success test above, so every result either loads or
		// shows an error toast.
		if (result != AppManager.RESULT_OK
				&& result != 1) {
			Toast.makeText(this, R.string.load_result_error,
					Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onSwitchStarted(int category) {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onSwitchStated()接口");
		}
	}

	@Override
	public void onSwitchCompleted(int result) {
		// Relies on switchCategory having created waitDialog. Back and outside touches cannot
		// cancel that dialog, so this dismissal is what closes it.
		waitDialog.dismiss();
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "callback，MainActivity--onSwitchCompleted()");
		}
		// On success the title, itemCount and holder are reset before reloading. Any other result
		// keeps the old list and shows a toast.
		if (result == AppManager.RESULT_OK
				|| result == 1) {
			updateCategoryTitle();
			itemCount =0;
			AppListHolder.onCategorySwitched();
			dataManager.loadApps(this, AppListHolder.getPage(), listMode);
			
		} else {
			Toast.makeText(this, R.string.load_result_error,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onLoadStarted(int requestId, LoadRequest request) {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onLoadStated()");
		}
	}

	@Override
	public void onLoadCompleted(int requestId, int result,
			LoadRequest request, AppItem[] appItems) {
		if (MApplication.DEBUG) {
			Log.d("MainAcitivity", "MainActivity--onLoadCompleted()");
		}
		// Failure results: reset the paging state and stop the refresh indicator
		if (result == AppManager.RESULT_NETWORK_ERROR
				|| result == -1
				|| result == AppManager.RESULT_EMPTY
				|| result == 6
				|| result == 5
				|| result == 1) {
			// Result 1, which counts as success in onCheckCompleted and onSwitchCompleted, falls
			// into this failure branch.
			AppListHolder.onLoadFailed();

			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);

			return;
		}

		// A page 0 load replaces the list; later pages append to it.
		if (AppListHolder.getPage() == 0) {
			appListHolder.clear();
		}

		for (AppItem appItem : appItems) {
			AppListHolder.addApp(appItem);
		}

		// Runs only for category 0 on pages 0 and 1, and only until the flag is set. Page 0 marks
		// its app ids. Page 1 sets today_has_been_handled and marks its ids, so later loads skip
		// this block.
		if (AppManager.getInstance().getCategory() == 0
				&& (AppListHolder.getPage() == 0 || AppListHolder.getPage() == 1)
				&& !dailyState.getBoolean("today_has_been_handled")) {
			if (AppListHolder.getPage() == 1) {
				dailyState.edit().put("today_has_been_handled", true)
						.commit();
			}

			for (AppItem appItem : appItems) {
				// Each id is written and committed on its own, so there is one commit per loaded
				// app.
				dailyState.edit().put(appItem.id, true).commit();
			}
		}
		// Message 1 recomputes itemCount and refreshes the grid on the handler's thread.
		Message message = new Message();
		message.what = 1;
		handler.sendMessage(message);
	}

	private void toggleDrawer() {
		if (drawerLayout.isDrawerOpen(drawerContainer)) {
			drawerLayout.closeDrawer(drawerContainer);
		} else {
			drawerLayout.openDrawer(drawerContainer);
		}
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The drawer closes before any action, including for ids that are not handled below.
			drawerLayout.closeDrawer(drawerContainer);

			switch (v.getId()) {
			case R.id.drawer_item_rating:
				MApplication.getInstance().rateApp(MainActivity.this,
						getPackageName());
				break;
			case R.id.drawer_item_feedback:
				Resources res = getResources();
				String addr = res.getString(R.string.feedback_to);
				String subject = res.getString(R.string.feedback_subject);
				String text = res.getString(R.string.feedback_text);
				MApplication.getInstance().sendFeedback(MainActivity.this,
						addr, subject, text);
				break;
			case R.id.drawer_item_about:
				final Dialog dialog = new Dialog(MainActivity.this,
						R.style.MDialog);
				dialog.setContentView(R.layout.about_dialog);

				String title = String.format(getResources().getString(
						R.string.about_dialog_title),
						MApplication.getVersionName());
				// TEST and DEBUG builds add their mode as extra lines in the about title.
				if (MApplication.TEST) {
					title += "\nTEST mode";
				}
				if (MApplication.DEBUG) {
					title += "\nDEBUG mode";
				}
				((TextView) dialog.findViewById(R.id.title)).setText(title);

				dialog.findViewById(R.id.ok).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				dialog.show();
				break;
			}

		}
	};

	private void switchCategory(int category) {
		AppManager manager = AppManager.getInstance();
		// Choosing the current category does nothing: no switch happens and no wait dialog
		// appears.
		if (manager.getCategory() != category) {
			manager.switchCategory(category);

			if (category == 0) {
				com.b.a.f.a(this, "category_total_click");
			} else {
				com.b.a.f.a(this, "category_click_" +
						CategoryNames.getKey(category));
			}

			// Back and outside touches cannot cancel the wait dialog; it closes in
			// onSwitchCompleted.
			waitDialog = WaitDialog.create(this);
			waitDialog.setCancelable(false);
			waitDialog.setCanceledOnTouchOutside(false);
			waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					waitDialog = null;
				}
			});
			waitDialog.startRefreshing();
			waitDialog.show();
		}
	}

	private void showCategoryMenu() {
		// The menu is sized to the drawer layout's current width and height and opens at the
		// current category.
		final CategoryMenu menu = CategoryMenu.create(this,
				drawerLayout.getWidth(), drawerLayout.getHeight(),
				AppManager.getInstance().getCategory());
		// The switch runs on every dismissal, and switchCategory ignores an unchanged category.
		menu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				switchCategory(menu.category());
			}
		});
		menu.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.drawer_menu:
			toggleDrawer();
			break;
		case R.id.apps_manager:
			MApplication.getInstance().openAppsManager(this);
			break;
		case R.id.navigationbar:
			// Tapping the navigation bar starts a new check through AppManager.refresh, the same
			// call the first resume makes.
			AppManager.getInstance().refresh();
			break;
		case R.id.category_switch:
			showCategoryMenu();
			break;
		}
	}
}
