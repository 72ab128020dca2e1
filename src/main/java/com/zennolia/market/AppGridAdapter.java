/*
 * Feeds the main grid from the shared list in AppListHolder. The cell count comes from
 * MainActivity's itemCount rather than from the list's size. Each cell, reused when the grid hands
 * one back, gets the item's title and an icon that the shared ImageLoader fetches from the item's
 * URL.
 */
package com.zennolia.market;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zennolia.higamesmarket.R;
import com.zennolia.market.constant.AppListHolder;
import com.zennolia.market.data.AppItem;

/**
 * The main grid's cells: the first itemCount loaded apps, each with its icon and title.
 */
class AppGridAdapter extends BaseAdapter {
	final Context context;
	final MainActivity activity;

	AppGridAdapter(Context context, MainActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// getItem indexes AppListHolder's list by position, so itemCount must not exceed the
		// number of apps loaded there.
		return activity.itemCount;
	}

	@Override
	public Object getItem(int position) {
		return AppListHolder.getApps().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell has its title and icon set again below, so it never keeps the previous
		// app's title.
		View cell = convertView != null ? convertView
				: View.inflate(context, R.layout.app_grid_item, null);
		AppItem item = (AppItem) getItem(position);
		((TextView) cell.findViewById(R.id.title)).setText(item.title);
		ImageLoader.getInstance().displayImage(item.iconUrl, (ImageView) cell.findViewById(R.id.icon));
		return cell;
	}
}
