/*
 * Defines a broadcast receiver that takes no action on any broadcast delivered to it.
 */
package com.zennolia.market.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootCompletedReceiver extends BroadcastReceiver {

    /**
     * Returns at once without reading the context or the intent.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

}
