/*
 * Tests how SearchNotificationPrefs decides who owns the shared file. With no file, an empty file
 * or an owner lacking its update activity, this app takes charge. It then rewrites the record with
 * Installed and ShouldShow true and keeps the version. Its own record is read and left byte for
 * byte. A refused widget turns the notification off without creating the file.
 */
package com.pridenor.app102153;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;

import com.pridenor.app102153.app.GlobalData;
import com.pridenor.app102153.persistance.SearchNotificationPrefs;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class SearchNotificationPrefsTest extends AppTestCase {

	private String record(String appInCharge, int version) {
		// Field order and spacing must match exactly, since tests compare the whole file as a
		// string.
		return "{\"Installed\":true,\"ShouldShow\":true,\"Version\":" + version + ",\"AppInCharge\":\"" + appInCharge + "\"}";
	}

	@Test
	public void withoutFileThisAppTakesChargeAndWritesIt() throws Exception {
		assertTrue(SearchNotificationPrefs.getInstance().shouldShowNotification());

		// With no file, the version starts at 1.
		assertEquals(record(app.getPackageName(), 1), FileUtils.readFileToString(wizitemp));
	}

	@Test
	public void ownRecordIsReadAndLeftAlone() throws Exception {
		// The record has no Installed field and ShouldShow is false. The last assert proves
		// nothing rewrote or normalised it.
		String stored = "{\"ShouldShow\":false,\"Version\":3,\"AppInCharge\":\"" + app.getPackageName() + "\"}";
		FileUtils.writeStringToFile(wizitemp, stored);

		SearchNotificationPrefs prefs = SearchNotificationPrefs.getInstance();

		assertTrue(prefs.isInChargeForNotifications());
		assertFalse(prefs.shouldShowNotification());
		assertEquals(3, prefs.Version);
		assertEquals(stored, FileUtils.readFileToString(wizitemp));
	}

	@Test
	public void ownerWithoutItsUpdateActivityLosesCharge() throws Exception {
		// one owner is not installed at all, the other has a launcher activity but no update activity
		addLauncherActivity(new ComponentName("com.example.other", "com.example.other.MainActivity"));

		for (String owner : new String[] { "com.example.gone", "com.example.other" }) {
			FileUtils.writeStringToFile(wizitemp, record(owner, 2));

			assertTrue(SearchNotificationPrefs.getInstance().shouldShowNotification());
			// Version 2 is kept while the owner changes to this app.
			assertEquals(record(app.getPackageName(), 2), FileUtils.readFileToString(wizitemp));
		}
	}

	@Test
	public void emptyFileGetsTheDefaultsBack() throws Exception {
		FileUtils.writeStringToFile(wizitemp, "");

		assertTrue(SearchNotificationPrefs.getInstance().shouldShowNotification());
		// An empty file is treated like a missing one, so the record is back at version 1.
		assertEquals(record(app.getPackageName(), 1), FileUtils.readFileToString(wizitemp));
	}

	@Test
	public void refusedWidgetHidesTheNotificationAndLeavesTheFile() {
		// widgetAcceptedPref false in ActivityControllerPrefs is the refusal.
		app.getSharedPreferences(GlobalData.ActivityControllerPrefs, Context.MODE_PRIVATE).edit()
				.putBoolean(GlobalData.widgetAcceptedPref, false).commit();

		assertFalse(SearchNotificationPrefs.getInstance().shouldShowNotification());
		// No file exists afterwards, so the refusal is checked before the file is read or written.
		assertFalse(wizitemp.exists());
	}
}
