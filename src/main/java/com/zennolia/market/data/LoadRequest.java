/*
 * An immutable record of the category, page and mode a load was made for, handed back with the
 * result.
 */
package com.zennolia.market.data;

/**
 * What one AppManager.loadApps call asked for.
 */
public class LoadRequest {
	public final int category;
	public final int page;
	public final int mode;

	LoadRequest(int category, int page, int mode) {
		this.category = category;
		this.page = page;
		this.mode = mode;
	}
}
