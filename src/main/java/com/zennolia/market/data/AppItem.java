/*
 * Reads one app's fields from a server JSON object with opt getters, so a missing key gives an
 * empty string or 0 instead of an exception.
 */
package com.zennolia.market.data;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One app of the market, read from the server's JSON.
 */
public class AppItem {
	public final String id;
	public final String title;
	public final float rating;
	public final String brief;
	public final String packageName;
	public final float price;
	public final String sizeText;
	public final String iconUrl;
	public final String[] screenshots;
	public final String coverUrl;
	public final String videoUrl;

	public AppItem(JSONObject json) {
		id = json.optString("id");
		title = json.optString("title");
		rating = (float) json.optDouble("rating", 0);
		brief = json.optString("brief");
		packageName = json.optString("packageName");
		price = (float) json.optDouble("price", 0);
		sizeText = json.optString("size");
		iconUrl = json.optString("icon");
		coverUrl = json.optString("cover");
		videoUrl = json.optString("video");
		// A missing screenshots array gives an empty array, so screenshots is never null.
		JSONArray shots = json.optJSONArray("screenshots");
		screenshots = new String[shots == null ? 0 : shots.length()];
		for (int i = 0; i < screenshots.length; i++) {
			screenshots[i] = shots.optString(i);
		}
	}

	public boolean isFree() {
		// A price of 0 or less, including a missing price, counts as free.
		return price <= 0;
	}

	public boolean isVideo() {
		// videoUrl is never null, because optString returns an empty string for a missing key, and
		// in that case this reads false.
		return videoUrl.length() > 0;
	}

	public String getDetailUrl() {
		return "market://details?id=" + packageName;
	}
}
