/*
 * Turns the GCM callbacks into app effects. A received message becomes a notification that opens
 * the web_url page. A registration stores the id and a registered flag in the
 * ActivityControllerPrefs file. An unregistration removes both keys, and an error is only logged.
 * The base class picks the callback from the intent's action, so these methods never see the raw
 * intent except in onMessage.
 */
package com.pridenor.app102153.gcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.pridenor.app102153.R;
import com.pridenor.app102153.app.GlobalData;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	/**
	 * Posts the push message's text as a notification that opens the web site. A message without
	 * text posts nothing.
	 */
	@Override
	protected void onMessage(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		// TextUtils.isEmpty is true for a missing extra (null) as well as for "", so both cases
		// return before anything is built.
		if (TextUtils.isEmpty(message))
			return;

		Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.web_url)));
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.push_notification_icon_24x24)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(PendingIntent.getActivity(context, 0, webIntent, 0))
				.build();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// A fixed id means a second message replaces the first notification instead of adding
		// another, so only the latest text is shown.
		notificationManager.notify(GlobalData.NewPostNotificationID, notification);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		// commit writes before returning, so code that reads these keys right after the service
		// runs already sees them.
		getPrefs(context).edit()
				.putString(GlobalData.C2DM_REGISTRATION_ID_PREF, registrationId)
				.putBoolean(GlobalData.isRegisteredPref, true)
				.commit();
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		// Removing the keys, rather than writing false, leaves contains() false for both
		// afterwards.
		getPrefs(context).edit()
				.remove(GlobalData.C2DM_REGISTRATION_ID_PREF)
				.remove(GlobalData.isRegisteredPref)
				.commit();
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.e(TAG, "GCM error: " + errorId);
	}

	/**
	 * One private preferences file shared with other readers: SearchNotificationPrefs also reads
	 * widgetAcceptedPref from it.
	 */
	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(GlobalData.ActivityControllerPrefs, Context.MODE_PRIVATE);
	}
}
