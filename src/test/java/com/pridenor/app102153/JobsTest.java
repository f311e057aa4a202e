/*
 * Drives the app through its manifest components as the system would. It covers Application start,
 * the boot broadcast, widget updates, GCM broadcasts routed to the service, the launcher entry,
 * and GlobalData's component lookups. Each test asserts on the visible result: posted
 * notifications, stored preferences or started activities.
 */
package com.pridenor.app102153;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pridenor.app102153.app.GlobalData;
import com.pridenor.app102153.gcm.GCMIntentService;
import com.pridenor.app102153.gcm.GCMReceiver;
import com.pridenor.app102153.ui.MyWidgetProvider;
import com.pridenor.app102153.ui.NotificationSettingsUpdateActivity;
import com.pridenor.app102153.webutils.WebHelper;

import org.acra.ACRA;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAppWidgetManager;

public class JobsTest extends AppTestCase {

	@Test
	public void startCreatesTheSingletons() {
		// No action is needed because Robolectric runs the Application's onCreate before each
		// test. AppTestCase clears these singletons afterwards.
		assertNotNull(ACRA.getErrorReporter());
		assertNotNull(WebHelper.getInstance());
		assertSame(app, GlobalData.getInstance().getContext());
	}

	@Test
	public void bootPostsTheSearchNotification() {
		// The shared file is absent, so this app takes charge and the notification must show.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		Notification notification = notifications().getNotification(GlobalData.SearchNotificationID);
		assertEquals(R.drawable.ic_notify_search, notification.getSmallIcon().getResId());
		assertEquals(R.layout.notification_layout, notification.contentView.getLayoutId());
		// FLAG_ONGOING_EVENT is a bit in flags, so it is masked rather than compared.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		assertOpens(notification.contentIntent, R.string.notification_widget_shortcut_search_url);
	}

	@Test
	public void siblingInChargeTakesTheNotificationOver() throws Exception {
		// The first boot posts the notification with this app in charge. The null check below
		// therefore proves it was cancelled, not merely never posted.
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		String sibling = "com.example.sibling";
		// The sibling needs an activity with this exact class name under its package. Without it,
		// SearchNotificationPrefs takes charge back, as ownerWithoutItsUpdateActivityLosesCharge
		// shows.
		addLauncherActivity(new ComponentName(sibling, sibling + ".ui.NotificationSettingsUpdateActivity"));
		FileUtils.writeStringToFile(wizitemp, "{\"ShouldShow\":true,\"Version\":1,\"AppInCharge\":\"" + sibling + "\"}");

		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		assertNull(notifications().getNotification(GlobalData.SearchNotificationID));
		// The file still names the sibling, so this app did not take the record over.
		assertTrue(FileUtils.readFileToString(wizitemp).contains(sibling));
	}

	@Test
	public void widgetSearchBoxOpensTheSearchPage() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		// Widget id 7 is any free id. Binding it to MyWidgetProvider is what routes the update
		// broadcast there.
		widgets.bindAppWidgetId(7, new ComponentName(app, MyWidgetProvider.class));

		broadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { 7 }));
		// Clicking fires the pending intent, which Robolectric records as a started activity for
		// the next line to read.
		widgets.getViewFor(7).findViewById(R.id.search_box_image).performClick();

		assertOpens(shadowOf(app).getNextStartedActivity(), R.string.homescreen_widget_search_url);
	}

	@Test
	public void pushMessagePostsANotification() {
		push(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "A new post"));

		Notification notification = notifications().getNotification(GlobalData.NewPostNotificationID);
		assertEquals(R.drawable.push_notification_icon_24x24, notification.getSmallIcon().getResId());
		// The builder stores the title and text in extras, so they are read from there.
		assertEquals(app.getString(R.string.app_name), notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("A new post", notification.extras.getString(Notification.EXTRA_TEXT));
		assertOpens(notification.contentIntent, R.string.web_url);
	}

	@Test
	public void componentChecksReadTheManifest() {
		GlobalData globalData = GlobalData.getInstance();
		String packageName = app.getPackageName();

		assertTrue(globalData.isSearchWidgetInstalled());
		assertTrue(globalData.isReceiverEnabled(packageName, GCMReceiver.class.getName()));
		assertTrue(globalData.isActivityEnabled(packageName, NotificationSettingsUpdateActivity.class.getName()));
	}

	@Test
	public void missingComponentsAreNotEnabled() {
		GlobalData globalData = GlobalData.getInstance();

		// An unknown class in a real package and an unknown package both give false rather than
		// throwing.
		assertFalse(globalData.isActivityEnabled(app.getPackageName(), "com.example.Missing"));
		assertFalse(globalData.isReceiverEnabled("com.example.missing", "com.example.Missing"));
	}

	@Test
	public void launcherRefreshesTheNotificationAndFinishes() {
		// The manifest's launcher entry must be NotificationSettingsUpdateActivity for this to
		// hold.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(NotificationSettingsUpdateActivity.class.getName(), launch.getComponent().getClassName());

		// setup runs create through resume. finish in onCreate leaves isFinishing true afterwards.
		Activity activity = Robolectric.buildActivity(NotificationSettingsUpdateActivity.class, launch).setup().get();

		assertTrue(activity.isFinishing());
		assertNotNull(notifications().getNotification(GlobalData.SearchNotificationID));
	}

	@Test
	public void pushWithoutTextPostsNothing() {
		push(new Intent("com.google.android.c2dm.intent.RECEIVE"));

		// A size of 0 means no notification with any id, not only the new-post one.
		assertEquals(0, notifications().size());
	}

	@Test
	public void registrationIdIsStoredThenRemoved() {
		// The service checks registration_id before unregistered or error, so this extra alone
		// leads to onRegistered.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "reg-42"));
		SharedPreferences prefs = app.getSharedPreferences(GlobalData.ActivityControllerPrefs, Context.MODE_PRIVATE);
		assertEquals("reg-42", prefs.getString(GlobalData.C2DM_REGISTRATION_ID_PREF, null));
		assertTrue(prefs.getBoolean(GlobalData.isRegisteredPref, false));

		// No registration_id here, so the service falls through to the unregistered branch.
		push(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName()));
		assertFalse(prefs.contains(GlobalData.C2DM_REGISTRATION_ID_PREF));
		assertFalse(prefs.contains(GlobalData.isRegisteredPref));
	}

	/** Hands the intent to GCMReceiver as GCM would, then runs the service it starts. */
	private void push(Intent intent) {
		// GCM tags its broadcasts with the app package as category, and the receiver's filter has
		// to match it. The receiver only starts the service, which Robolectric records without
		// running.
		broadcast(intent.addCategory(app.getPackageName()));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		// The recorded intent is run by hand, so the callbacks finish before push returns.
		Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
	}
}
