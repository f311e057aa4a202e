/*
 * Stand-in for GCMBroadcastReceiver of Google's GCM client library, which no package registry
 * here serves. It hands each GCM broadcast on to the app's intent service.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent) {
		intent.setClassName(context, getGCMIntentServiceClassName(context));
		// No wake lock is taken here, unlike the GCM library's receiver.
		context.startService(intent);
	}

	/**
	 * The service that handles the broadcasts: by default the package name + ".GCMIntentService".
	 */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
