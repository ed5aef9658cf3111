/*
 * Opens a URL with an ACTION_VIEW intent, pinned to the com.android.chrome package when SPUtils
 * reports it installed.
 */
package com.unity3d.player.game.brs.js;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.game.utils.SPUtils;

public class Chrome {

	/**
	 * Opens the URL in Chrome, or in any browser when Chrome is not installed.
	 */
	public static void create(Activity activity, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (SPUtils.isAppInstalled(activity, "com.android.chrome")) {
			intent.setPackage("com.android.chrome");
		}
		// With no package set, the system picks the handler, and startActivity throws if there is
		// none.
		activity.startActivity(intent);
	}
}
