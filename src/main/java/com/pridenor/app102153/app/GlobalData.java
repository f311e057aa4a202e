package com.pridenor.app102153.app;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.pridenor.app102153.ui.MyWidgetProvider;

import java.util.Random;

/**
 * Process-wide holder of the application Context. The first getInstance(Context) call fixes that
 * Context for the rest of the process.
 */
public class GlobalData{
	
	/* there should be only 1 application object per running process of each app*/
	/* App class should be the one to create it's instance*/
 	
	private static GlobalData mInstance;

	private Context mContext;

	public static final Random random = new Random();
	
	public static final String C2DM_REGISTRATION_ID_PREF = "C2DMRegID";
	
	public static final String isRegisteredPref = "isRegistered";
	public static final String ActivityControllerPrefs = "ActivityControllerPrefs";
	public static final String widgetAcceptedPref = "widgetAccepted";
	public static final String justInstalledPref = "justInstalledWithHomepage";
	
	public static final int SearchNotificationID = 1;
	public static final int NewPostNotificationID = 2;
	
	public final static int MAX_ATTEMPTS = 5;
	public final static int BACKOFF_MILLI_SECONDS = 2000;
	
	public static final boolean IS_SEARCH_WIDGET_INSTALLED = false;
	
	/**
	 * Returns null until getInstance(Context) has run once, which App.onCreate does.
	 */
	public static GlobalData getInstance() {
		return mInstance;
	}
	
	/**
	 * Later calls ignore the passed Context and keep returning the first instance.
	 */
	public static GlobalData getInstance(Context context)
	{		
	  /* lazy initialization*/
	  if (mInstance == null)
	  {
		  mInstance = new GlobalData();
		  mInstance.mContext = context;
	  }
	  return mInstance;
	}

	public Context getContext()
	{
	  return mContext;
	}

	/**
	 * Returns false both when the activity is disabled and when it does not exist. A missing
	 * component only prints a stack trace.
	 */
	public boolean isActivityEnabled(String packagename, String activityname)
	{
		PackageManager pm = mContext.getPackageManager();
		boolean res = false;
		try {
			ComponentName componentName = new ComponentName(packagename, activityname);
			ActivityInfo actInfo = pm.getActivityInfo(componentName, PackageManager.GET_META_DATA);
			res = actInfo.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Same as isActivityEnabled, but for a broadcast receiver.
	 */
	public boolean isReceiverEnabled(String packagename, String receivername)
	{
		PackageManager pm = mContext.getPackageManager();
		
		boolean res = false;
		try {
			ComponentName componentName = new ComponentName(packagename, receivername);
			ActivityInfo actInfo = pm.getReceiverInfo(componentName, PackageManager.GET_META_DATA);
			res = actInfo.enabled;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	/**
	 * Checks only whether the MyWidgetProvider receiver is enabled, not whether a widget is placed
	 * anywhere.
	 */
	public boolean isSearchWidgetInstalled()
	{		
		String widgetClassName = MyWidgetProvider.class.getName();
		return isReceiverEnabled(mContext.getPackageName(), widgetClassName);
	}
}
