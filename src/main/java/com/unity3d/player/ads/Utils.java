/*
 * Static helpers that read device state through a Context or Activity: whether a network is
 * connected, the app's package name and its installed version code.
 */
package com.unity3d.player.ads;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Utils {

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, and the null check turns
		// that into false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getPackageName(Activity activity) {
		return activity.getPackageName();
	}

	/**
	 * Returns 0 when the package info cannot be read.
	 */
	public static int getVersionCode(Activity activity) {
		try {
			// Looks up the app's own package with no flags and reads the legacy int versionCode
			// field.
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			Trace.e("getVersionCode ", e);
		}
		return 0;
	}
}
