package com.pridenor.app102153.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pridenor.app102153.utils.ShortcutsCreator;

public class MyStartupIntentReceiver extends BroadcastReceiver {

	private static final String TAG = "MyStartupIntentReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		// Rebuilds the search notification every time this broadcast arrives. The receiver keeps
		// no state of its own.
		ShortcutsCreator.getInstance().generateSearchNotification(context);

		Log.d(TAG, "MyStartupIntentReceiver called");
	}

}
