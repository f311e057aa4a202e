package com.pridenor.app102153.persistance;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.pridenor.app102153.R;
import com.pridenor.app102153.app.GlobalData;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * Ownership record for the search notification. It is stored as JSON in a hidden file on external
 * storage that several packages read and overwrite. getInstance settles which package is in charge
 * and may rewrite the file.
 */
public class SearchNotificationPrefs {
	private static final String TAG = "NotificationPrefs";
	public boolean Installed;
	public boolean ShouldShow = true;
	public int Version;
	public String AppInCharge;
	private static final Gson gson = new Gson();

	private final static File WizitempFile;

	static {
		File extdir = Environment.getExternalStorageDirectory();
		WizitempFile = new File(extdir, ".wizitemp");
	}

	/**
	 * ShouldShow starts true only if the widget receiver is enabled and show_widget_confirm_dialog
	 * is not "true". A stored widgetAccepted answer overrides that. An install_notification_widget
	 * value other than "true" forces it to false.
	 */
	private SearchNotificationPrefs() {
		GlobalData globalData = GlobalData.getInstance();
		Context context = globalData.getContext();
		// notification is installed only if the same is for the search widget
		Installed = globalData.isSearchWidgetInstalled();
		// show confirm dialog only if the same is for the search widget in
		// notification area rather than homescreen widget
		ShouldShow = Installed
				&& !context.getString(R.string.show_widget_confirm_dialog)
						.equals("true");

		AppInCharge = context.getPackageName(); // take responsibility at the
												// beginning
		Version = 1;

		SharedPreferences prefs = context.getSharedPreferences(
				GlobalData.ActivityControllerPrefs, Context.MODE_PRIVATE);

		if (prefs.contains(GlobalData.widgetAcceptedPref)) {
			boolean widgetAccepted = prefs.getBoolean(
					GlobalData.widgetAcceptedPref, false);
			ShouldShow = widgetAccepted;
		}

		if (!context.getString(R.string.install_notification_widget).equals(
				"true"))
			ShouldShow = false;
	}

	/**
	 * Builds fresh defaults on every call. If ShouldShow is false it returns early and never
	 * touches the file. If the file is missing, this package becomes owner and writes it.
	 */
	public static SearchNotificationPrefs getInstance() {
		SearchNotificationPrefs instance = new SearchNotificationPrefs();

		if (!instance.ShouldShow)
			return instance; // no notification, no need for additional info

		GlobalData globalData = GlobalData.getInstance();
		Context context = globalData.getContext();

		if (!WizitempFile.exists()) {
			instance.save();
			Log.i(TAG,
					"WizitempFile doesn't exist. I'm incharge. I take full responsibility!");
			return instance;
		}

		// try loading object from file
		try {
			String notificationPrefsStr = FileUtils.readFileToString(WizitempFile);
			
			SearchNotificationPrefs readInstance = gson.fromJson(notificationPrefsStr, SearchNotificationPrefs.class);
			// Gson yields null for empty content, so the defaults are written back. Unparsable
			// content throws and falls through to the ownership check below.
			if (readInstance != null)
				instance = readInstance;// that's more updated
			else
				instance.save(); // time to save it back to file

			// if I thought I'm in charge, no point to continue
			if (context.getPackageName().equals(instance.AppInCharge))
			{
				Log.i(TAG,
						"WizitempFile found, I'm the AppInCharge. I take full responsibility!");

				return instance;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// another app is in charge, check whether it is still installed
		ArrayList<String> apps_list = getOtherPridenorApps(context);

		// The recorded owner stays in charge only if it still has a launcher activity and its
		// NotificationSettingsUpdateActivity is enabled. Otherwise this package takes over and
		// saves.
		for (String app : apps_list) {
			if (app.equals(instance.AppInCharge)) // if we were still in screen
			{
				// we assume that activity name is app package name +
				// ui.NotificationSettingsUpdateActivity
				if (GlobalData.getInstance().isActivityEnabled(instance.AppInCharge , instance.AppInCharge + ".ui.NotificationSettingsUpdateActivity")) // no point to continue
				{
					Log.i(TAG,
							"AppInCharge is "
									+ app
									+ ". No one should blame me when the shit hit the fan!");

					return instance;
				}
			}
		}

		Log.i(TAG,
				"AppInCharge not longer exists. I'm incharge. I take full responsibility!");

		instance.AppInCharge = context.getPackageName();

		instance.save(); // time to save it back to file. As we lose
							// AppInCharge we assume also that maybe something
							// else was changed recently.

		return instance;
	}

	/**
	 * Returns every other package with a launcher activity. Package names are not filtered in any
	 * other way.
	 */
	private static ArrayList<String> getOtherPridenorApps(Context context) {
		ArrayList<String> res = new ArrayList<String>();
		// querying through launcher list seems to make it more efficient to
		// check for active apps
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		PackageManager pm = context.getPackageManager();

		List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);

		String thisPackageName = context.getPackageName().toLowerCase();

		for (ResolveInfo ri : pkgAppsList) {
			if (ri.activityInfo.packageName == null)
				continue;
			String packageName = ri.activityInfo.packageName;
			if (!packageName.equals(thisPackageName)) {
				res.add(packageName);
			}
		}

		return res;
	}

	public boolean isInChargeForNotifications() {
		return GlobalData.getInstance().getContext().getPackageName()
				.equals(AppInCharge);
	}

	public boolean shouldShowNotification() {
		return isInChargeForNotifications() && ShouldShow;
	}

	/**
	 * Replaces the whole file. Any failure, such as unavailable external storage, only prints a
	 * stack trace.
	 */
	public void save() {

		FileWriter filewriter = null;
		try {
			String outputStr = gson.toJson(this);
			filewriter = new FileWriter(WizitempFile, false);
			filewriter.write(outputStr);
			filewriter.flush();
			filewriter.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(filewriter);
		}
	}

}
