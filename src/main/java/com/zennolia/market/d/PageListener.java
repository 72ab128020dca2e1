/*
 * Called each time the connection goes from down to up.
 */
package com.zennolia.market.d;

/**
 * Hears from NetworkListener when the network is back.
 */
public interface PageListener {
	void networkIsAvailable(NetworkListener networkListener);
}
