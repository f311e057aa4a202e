/*
 * Checks nothing; it prints what a launch leaves behind. After opening the launcher activity, it
 * prints each active notification's id, an ongoing marker, its icon and layout resource names, and
 * the URL a tap opens.
 */
package com.pridenor.app102153;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.pridenor.app102153.ui.NotificationSettingsUpdateActivity;

/**
 * Opens the app from the launcher, as a user would, and prints the notifications it posted.
 * Run with: mvn -q test -Dtest=Launch
 */
public class Launch extends AppTestCase {

	@Test
	public void open() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("Opening " + launch.getComponent().flattenToShortString());
		// setup runs onCreate, which posts the search notification before the loop reads them.
		Robolectric.buildActivity(NotificationSettingsUpdateActivity.class, launch).setup();

		for (StatusBarNotification posted : notifications().getActiveNotifications()) {
			Notification notification = posted.getNotification();
			// contentView and contentIntent are read without null checks, so each active
			// notification must have both, as the search notification does. getResourceEntryName
			// prints the bare name without package or type.
			System.out.println("Notification " + posted.getId()
					+ ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0 ? " (ongoing)" : "")
					+ ": icon " + app.getResources().getResourceEntryName(notification.getSmallIcon().getResId())
					+ ", view " + app.getResources().getResourceEntryName(notification.contentView.getLayoutId())
					+ ", a tap opens " + shadowOf(notification.contentIntent).getSavedIntent().getDataString());
		}
	}
}
