/*
 * Compile-time defaults for ad network ids, the push app id, the games feed address and the order
 * of ad networks. Every field is a constant except HAS_PACKAGE, which is a mutable static shared
 * by the whole app.
 */
package com.google.android.gms.ads;

/**
 * The app's own defaults (not Google's), used when a setting is missing from the preferences.
 * "disable" turns an ad or app id off.
 */
public class Config {

	public static final boolean IS_SHOW_NOTICE_LINK = false;

	/**
	 * The app id sits beside the banner and interstitial unit ids that follow, each with the same
	 * off default.
	 */
	public static final String APP_ADS_ID = "disable";
	public static final String YOUR_AD_UNIT_ID = "disable";
	public static final String YOUR_AD_INTERSTITIAL_ID = "disable";

	public static final String YOUR_FBAD_UNIT_ID = "disable";
	public static final String YOUR_FBAD_INTERSTITIAL_ID = "disable";

	public static final String UNITY_ADS_ID = "disable";
	public static final String IRONSOURCE_ADS_ID = "disable";

	/**
	 * COLONY takes one app id plus one zone per ad kind, a banner zone and an interstitial zone.
	 */
	public static final String COLONY_APP_ID = "disable";
	public static final String COLONY_ZONE_BANNER = "disable";
	public static final String COLONY_ZONE_INTER = "disable";

	/**
	 * CHARTBOOT pairs an app id with a signature, and both default to off.
	 */
	public static final String CHARTBOOT_APP_ID = "disable";
	public static final String CHARTBOOT_SIGNATURE = "disable";

	public static final String ONE_SIGNAL_APP_ID = "disable";

	public static final String ADD_GAMES = "http://203.0.113.10/games.json";

	// The networks AdsExecute.loadAds knows, in its order.
	public static final String ADS_INDEX = "ADMOB FAN UNITY IRON COLONY CHARTBOOT STARTAPP";

	// Rewritten by AdsExecute from the remote HAS_PACKAGE setting.
	public static String HAS_PACKAGE = "";
}
