/*
 * Reads the attribution id that the Facebook app's content provider exposes, and passes it to a
 * private appInstall step on a new helper built from the package and application id. When no id
 * can be read, the current time in milliseconds is used instead, so the private step always
 * receives a non-null value.
 */
package com.unity3d.player.ads.facebook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class FacebookHelper {
	private static final Uri ATTRIBUTION_ID_CONTENT_URI = Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider");
	private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";
	private static final String USER_AGENT = "FBAndroidSDK/4.14.0";
	private final String mApplicationPackage;
	private final String mApplicationId;

	private static String getAttributionId(ContentResolver contentResolver) {
		String[] projection = new String[]{"aid"};
		Cursor c = contentResolver.query(ATTRIBUTION_ID_CONTENT_URI, projection, null, null, null);
		// A null cursor, an empty result or a missing "aid" column all give null. Whenever a
		// cursor was returned, it is closed in the finally block.
		if(c != null) {
			try {
				if(c.moveToFirst()) {
					int columnIndex = c.getColumnIndex("aid");
					if(columnIndex < 0) {
						return null;
					}

					return c.getString(columnIndex);
				}
			} finally {
				c.close();
			}
		}

		return null;
	}

	public static void appInstall(Context applicationContext, String applicationPackage, String applicationId) throws IOException {
		ContentResolver contentResolver = applicationContext.getContentResolver();
		String attributionId = getAttributionId(contentResolver);

		if (attributionId == null) {
			Log.e("Google", "attributionId===== null");
			attributionId = System.currentTimeMillis() + "";
		}else{
			Log.e("Google", "attributionId " + attributionId);
		}

		FacebookHelper facebookHelper = new FacebookHelper(applicationPackage, applicationId);
		facebookHelper.appInstall(attributionId);
	}

	private void appInstall(String attributionId) throws IOException {
	}

	private FacebookHelper(String applicationPackage, String applicationId) {
		this.mApplicationPackage = applicationPackage;
		this.mApplicationId = applicationId;
	}
}
