package com.zennolia.market.d;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A list of listeners that may be walked while listeners remove themselves: while it is locked a
 * removed entry turns null (walkers skip it) and is dropped at the last unlock.
 */
public class ListenerList {
	private final ArrayList<Object> mItems = new ArrayList<Object>();
	/**
	 * Depth of nested lock calls; only the outermost unlock drops the nulled entries.
	 */
	private int mLocks;

	public void add(Object listener) {
		// Duplicates are ignored, so each listener is called at most once per walk.
		if (!mItems.contains(listener)) {
			mItems.add(listener);
		}
	}

	public void remove(Object listener) {
		int i = mItems.indexOf(listener);
		if (i < 0) {
			return;
		}
		if (mLocks > 0) {
			// Nulling instead of removing keeps the list's size and indexes, so a running
			// ArrayList iterator does not throw ConcurrentModificationException.
			mItems.set(i, null);
		} else {
			mItems.remove(i);
		}
	}

	public void lock() {
		mLocks++;
	}

	public void unlock() {
		if (--mLocks == 0) {
			// Each remove(null) drops one null and returns false when none is left.
			while (mItems.remove(null)) {
				// drop the entries removed during the walk
			}
		}
	}

	/** Walk only while locked; the entries may be null. */
	public Iterator<Object> iterator() {
		return mItems.iterator();
	}
}
