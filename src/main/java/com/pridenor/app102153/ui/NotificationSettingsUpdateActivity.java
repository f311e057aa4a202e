/*
 * Has no screen of its own: each launch only re-runs the search notification check.
 */
package com.pridenor.app102153.ui;

import android.os.Bundle;

import com.pridenor.app102153.utils.ShortcutsCreator;

/**
 * Launcher entry, and the activity every sibling app holds: it refreshes the search notification
 * and closes at once.
 */
public class NotificationSettingsUpdateActivity extends AppActivity {

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ShortcutsCreator.getInstance().generateSearchNotification(this);
		// Finishing inside onCreate keeps the activity off the back stack, so nothing is shown to
		// the user.
		finish();
	}
}
