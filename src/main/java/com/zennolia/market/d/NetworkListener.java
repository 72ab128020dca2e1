/*
 * Watches connectivity broadcasts and compares each new state with the last one. It calls
 * PageListener.networkIsAvailable only when the state changes from disconnected to connected.
 * initialize records the starting state and registers the receiver. Listeners live in a
 * ListenerList walked under lock, so they may unregister from inside the callback.
 */
package com.zennolia.market.d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;

/**
 * Tells its PageListeners when the network comes back.
 */
public class NetworkListener extends BroadcastReceiver {
	private static final NetworkListener sInstance = new NetworkListener();

	private final ListenerList mListeners = new ListenerList();
	/**
	 * The state seen at the last broadcast, or at initialize before any broadcast.
	 */
	private boolean mConnected;

	public static NetworkListener getInstance() {
		return sInstance;
	}

	public void initialize(Context context) {
		mConnected = isConnected(context);
		context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	public void register(PageListener listener) {
		mListeners.add(listener);
	}

	public void unregister(PageListener listener) {
		mListeners.remove(listener);
	}

	private static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean wasConnected = mConnected;
		mConnected = isConnected(context);
		// Returns unless the connection just came up: connected to connected, or any change to
		// disconnected, notifies no one.
		if (wasConnected || !mConnected) {
			return;
		}
		mListeners.lock();
		try {
			Iterator<Object> iterator = mListeners.iterator();
			while (iterator.hasNext()) {
				PageListener listener = (PageListener) iterator.next();
				if (listener != null) {
					listener.networkIsAvailable(this);
				}
			}
		} finally {
			mListeners.unlock();
		}
	}
}
