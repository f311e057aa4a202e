/*
 * On each widget update, builds one RemoteViews from widget_layout whose search_box_image opens
 * homescreen_widget_search_url. It sends that view to every widget id in the batch.
 */
package com.pridenor.app102153.ui;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.pridenor.app102153.R;

public class MyWidgetProvider extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		Intent searchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(context
				.getString(R.string.homescreen_widget_search_url)));
		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
		views.setOnClickPendingIntent(R.id.search_box_image,
				PendingIntent.getActivity(context, 0, searchIntent, 0));
		// One call covers all ids in the array; an empty array changes no widget.
		appWidgetManager.updateAppWidget(appWidgetIds, views);
	}
}
