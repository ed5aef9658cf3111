/*
 * Static helpers for the web-view game screen. They hand a video link to an external player by
 * intent, with request headers, and build a page URL whose query parameters come from the app's
 * shared preferences. They also keep extra settings as one JSON string in those preferences and
 * check package, network and install-time state. Settings saved by setting() under
 * DATA_SETTINGS_KEY are read back by getUrl(), which appends each JSON key as a query parameter,
 * so a saved value shows up in every URL built later. Several methods catch their own exceptions
 * and return a default instead of throwing.
 */
package com.unity3d.player.game.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;
import com.unity3d.player.ads.Utils;
import com.unity3d.player.game.activity.ErrorGameActivity;
import com.unity3d.player.game.activity.WebViewGameActivity;
import com.unity3d.player.listview.LinkBean;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONObject;

public class SPUtils {

	/**
	 * Preference key under which setting() keeps all extra settings as one serialized JSON object,
	 * and from which getUrl() reads them back.
	 */
	private static String DATA_SETTINGS_KEY = "settingskey";

	/**
	 * Does nothing when the context, the link or its source is null or blank. The intent names
	 * castTVPackage, so only that app can receive it. The title extra comes from the running
	 * WebViewGameActivity instance, not from ct.
	 */
	public static void openMedia(Context ct, LinkBean link, String castTVPackage) throws Exception {
		if (ct != null && link != null && !StringUtils.isBlank(link.getSrc())) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse(link.getSrc()), "video/*");
			intent.setPackage(castTVPackage);
			intent.putExtra("title", getAppLable(WebViewGameActivity.getInstance()));

			// request headers passed on to the player
			Bundle headers =new Bundle();
			if(! StringUtils.isBlank(link.getOrigin())){
				headers.putString("Origin", link.getOrigin());
			}
			if(! StringUtils.isBlank(link.getReferer())){
				headers.putString("Referer", link.getReferer());
			}
			if(! StringUtils.isBlank(link.getCookie())){
				headers.putString("Cookie", link.getCookie());
			}
			if(! StringUtils.isBlank(link.getAgent())){
				headers.putString("User-Agent", link.getAgent());
			}
			// Headers travel as a Bundle extra only when at least one was set, so a link with no
			// origin, referer, cookie or agent sends a plain intent.
			if(headers.size() > 0){
				intent.putExtra("android.media.intent.extra.HTTP_HEADERS", headers);
				Trace.e("openMedia With headers " + headers);
			}

			// If starting the intent with headers throws, a second intent is tried with the same
			// data, package and title but no headers. An exception from that second start is not
			// caught and reaches the caller.
			try {
				ct.startActivity(intent);
			} catch (Exception e) {
				// retry without the headers
				Intent intentWithoutHeaders = new Intent(Intent.ACTION_VIEW);
				intentWithoutHeaders.setDataAndType(Uri.parse(link.getSrc()), "video/*");
				intentWithoutHeaders.setPackage(castTVPackage);
				intentWithoutHeaders.putExtra("title", getAppLable(WebViewGameActivity.getInstance()));
				Trace.e("openMedia ERROR: ", e);
				ct.startActivity(intentWithoutHeaders);
			}
		}
	}
	
 
	
	
	/**
	 * Looks up the label of the context's own package, and returns "Unknown" when the package
	 * manager cannot find it.
	 */
	public static String getAppLable(Context pContext) {
		PackageManager lPackageManager = pContext.getPackageManager();
		ApplicationInfo lApplicationInfo = null;
		try {
			lApplicationInfo = lPackageManager.getApplicationInfo(pContext.getApplicationInfo().packageName,
					0);
		} catch (final PackageManager.NameNotFoundException e) {
		}
		return (String) (lApplicationInfo != null ? lPackageManager.getApplicationLabel(lApplicationInfo) : "Unknown");
	}	

	/**
	 * Base64-decodes str with default flags and reads the bytes as UTF-8. Any failure, such as
	 * malformed input, is logged and yields an empty string, so a caller cannot tell a failure
	 * from empty input.
	 */
	public static String decode(String str) {
		String result = "";
		try {
			Trace.e("decode " + str);
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			result = new String(data, "UTF-8");
		} catch (Exception e) {
			Trace.e("", e);
		}
		return result;
	}

	/**
	 * Only configures a GET connection, with caching off and one timeout in milliseconds used for
	 * both connect and read. The connection is not opened here, so the caller connects, reads and
	 * disconnects.
	 */
	public static HttpURLConnection getConnection(URL url, int timeout) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setDoOutput(false);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("GET");

		return conn;
	}
	
	 


	/**
	 * The uri argument is passed to getPackageInfo as a package name. Any exception, including
	 * package not found, counts as not installed.
	 */
	public static boolean isAppInstalled(Activity context,String uri) {
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (Exception e) {
			app_installed = false;
		}
		Log.d("Google", uri + " - " + app_installed);
		return app_installed;
	}

	/**
	 * Appends parameters to url in two steps: fixed ones first, then every key of the stored
	 * settings JSON. The package name falls back to "unknow" if the lookup throws.
	 */
	public static String  getUrl(WebViewGameActivity context, String url){
		String pakageName = "unknow";
		try{
			pakageName = context.getPackageName();
		}catch(Throwable e1){
			Trace.e(e1.getMessage());
		}
		Uri.Builder builder = Uri.parse(url).buildUpon();
		try {
			
			builder.appendQueryParameter("xbrowser", "10");

			builder.appendQueryParameter("package", pakageName);
			builder.appendQueryParameter("timezone", TimeZone.getDefault().getID());
			// Each preference-backed parameter uses its default when the key is absent; with
			// nothing stored, for example, theme=1 and linkcast=true are sent.
			builder.appendQueryParameter("theme",context.getShared().getString("THEME", "1"));
			builder.appendQueryParameter("activecode",context.getShared().getString("ACTIVE_CODE", "eclipse"));
			builder.appendQueryParameter("fullVersion",context.getShared().getString("FULL_VERSION", "true"));
			builder.appendQueryParameter("linkcast",context.getShared().getString("LINK_CAST", "true"));
			
			builder.appendQueryParameter("played",context.getPlayed()+"");

		} catch (Exception e) {
			// An exception here skips the remaining fixed parameters, but the settings step below
			// still runs.
			Trace.e("Get timezone error: ", e);
		}
		
		try {
			String jsonSetting = context.getShared().getString(DATA_SETTINGS_KEY, "");
			// Each key of the stored JSON object becomes one query parameter. appendQueryParameter
			// adds rather than replaces, so a stored key that matches a fixed one, such as theme,
			// appears twice in the URL.
			if(jsonSetting != null  && ! jsonSetting.equals("") ){
				JSONObject json = new JSONObject(jsonSetting);
				Iterator<String> iter = json.keys();
				while(iter.hasNext()){
					String key = iter.next();
					String value = json.getString(key);
					builder.appendQueryParameter(key,value);
				}
			}

		} catch (Exception e) {
			Trace.e("Get Setting error: ", e);
		}
		
		return builder.toString();
	}


	/**
	 * Luu setting len storage
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void setting(WebViewGameActivity context,String key, String value) {
		// Reads the stored JSON, adds or overwrites key, and writes the whole object back
		// synchronously with commit; a key set twice keeps its last value. If the stored text is
		// not valid JSON, the exception is logged and nothing is saved.
		try {
			String jsonSetting = context.getShared().getString(DATA_SETTINGS_KEY, "");
			JSONObject object = null;
			if(jsonSetting != null  && ! jsonSetting.equals("") ){
				object = new JSONObject(jsonSetting);
			}else{
				object = new JSONObject();
			}
			object.put(key, value);
			
			SharedPreferences.Editor edit = context.getShared().edit();
			edit.putString(DATA_SETTINGS_KEY, object.toString());
			edit.commit();
			Trace.e("Saved " + key + " -- " + value);
		} catch (Exception e) {
			Trace.e("Setting error: ", e);
		}
	}

	/**
	 * Returns true without checking when the trimmed IGNORE_CHECK_NETWORK preference is exactly
	 * "enable". When the device is offline it first starts ErrorGameActivity from the running
	 * WebViewGameActivity, then returns false. Any exception falls through to true.
	 */
	public static boolean isNetworkConnected(BaseAndroidActivity baseActivity) {
		try{
			String ignore = baseActivity.getShared().getString("IGNORE_CHECK_NETWORK", "disable" ).trim();

			if("enable".equals(ignore)){
				Trace.e(" -----------IGNORE_CHECK_NETWORK - return true ------------");
				return true;
			}
			
			boolean isConnected = Utils.isNetworkConnected(baseActivity);
			if(isConnected){
				return true;
			}
			Trace.e(" -----------net work not connected ------------" );
			ErrorGameActivity.run(WebViewGameActivity.getInstance());
			return false;
		}catch(Exception e){
			Trace.e("InsideWebViewClient-Live isNetworkConnected: ", e);
		} 
		return true;
	}

	@SuppressLint("NewApi")
	public static long  getAppUpdatedInstallTime(Context context){
		try {
			long installTime = 0;

			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
				// Android 2.3 or up
				PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				// For example, an install time of 1000 and an update time of 5000 give 5000.
				installTime = pi.firstInstallTime > pi.lastUpdateTime ? pi.firstInstallTime : pi.lastUpdateTime;
			}else{
				// Android 2.2 or lower: use the modification time of the apk
				ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
				String sAppFile = ai.sourceDir;
				installTime = new File(sAppFile).lastModified();
			}

			return installTime;
		} catch (Throwable e) {
		}
		return 0;
	}
	
	
}
