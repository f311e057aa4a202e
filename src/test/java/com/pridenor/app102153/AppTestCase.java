/*
 * Base for the Robolectric tests. Before each test it takes the Application and finds the file
 * SearchNotificationPrefs uses through reflection, then deletes it. After each test it nulls the
 * static singletons. Its helpers install launcher activities in the shadow package manager,
 * deliver broadcasts by draining the main looper, and check that an intent opens a given URL
 * resource.
 */
package com.pridenor.app102153;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.pridenor.app102153.app.GlobalData;
import com.pridenor.app102153.persistance.SearchNotificationPrefs;
import com.pridenor.app102153.webutils.WebHelper;

import java.io.File;
import java.lang.reflect.Field;

import org.acra.ACRA;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Runs each test on the app as its manifest joins it, with no shared file at the start, and
 * clears the process-wide singletons that would outlive the test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected Application app;
	protected File wizitemp;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// WizitempFile is a private static field, hence get(null). Renaming it breaks every test
		// here at setup.
		wizitemp = (File) field(SearchNotificationPrefs.class, "WizitempFile").get(null);
		// mkdirs makes sure the folder exists for later writes. delete then gives each test a
		// start with no file; it returns false without error when there is none.
		wizitemp.getParentFile().mkdirs();
		wizitemp.delete();
	}

	@After
	public void clearSingletons() throws Exception {
		// Each test gets a new Application, so these static references are cleared to keep this
		// test's objects out of the next one.
		field(ACRA.class, "mApplication").set(null, null);
		field(GlobalData.class, "mInstance").set(null, null);
		field(WebHelper.class, "mInstance").set(null, null);
	}

	private static Field field(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		// setAccessible is needed because all three fields and WizitempFile are private.
		field.setAccessible(true);
		return field;
	}

	/** Installs the activity, in a package of its own, as a launcher entry. */
	protected void addLauncherActivity(ComponentName activity) throws Exception {
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// The package comes from the ComponentName. Adding the MAIN/LAUNCHER filter makes the
		// activity answer launcher queries in that package.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, launcher);
	}

	protected void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		// Under Robolectric, sendBroadcast only queues the delivery. Idling the main looper runs
		// the receivers, so callers can assert right after this returns.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	protected void assertOpens(Intent intent, int urlId) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// Compares with the resource string, so changing a URL in resources needs no test change.
		assertEquals(app.getString(urlId), intent.getDataString());
	}

	protected void assertOpens(PendingIntent pendingIntent, int urlId) {
		// getSavedIntent returns the intent the PendingIntent was built from, so the inner view
		// intent is what gets checked.
		assertOpens(shadowOf(pendingIntent).getSavedIntent(), urlId);
	}
}
