/*
 * Keeps one instance reachable from static code. No method here clears it, so tests reset it by
 * writing null into mInstance through reflection.
 */
package com.pridenor.app102153.webutils;

import android.content.Context;

/**
 * Process-wide web helper. App creates its single instance; the first getInstance(Context) call
 * fixes the Context for the rest of the process.
 */
public class WebHelper {

	private static WebHelper mInstance;

	private Context mContext;

	/**
	 * Returns null until getInstance(Context) has run once, which App.onCreate does.
	 */
	public static WebHelper getInstance() {
		return mInstance;
	}

	public static WebHelper getInstance(Context context)
	{
	  /* lazy initialization*/
	  if (mInstance == null)
	  {
		  mInstance = new WebHelper();
		  // Later calls leave this Context in place even when they pass another one, so the first
		  // caller decides it.
		  mInstance.mContext = context;
	  }
	  return mInstance;
	}
}
