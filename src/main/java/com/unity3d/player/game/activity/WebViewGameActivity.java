/*
 * Abstract base activity that stores the latest created instance in a static field and forwards
 * interstitial and rectangle-banner requests to its adsExecute field. The superclass fills that
 * field during onCreate, so the forwarding methods need onCreate to have run.
 */
package com.unity3d.player.game.activity;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsExecute;
import com.unity3d.player.ads.BaseAndroidActivity;

/**
 * Keeps the running instance for the static callers (LiveActivity, SPUtils, EventGame) and hands
 * ad calls on to its AdsExecute.
 */
public abstract class WebViewGameActivity extends BaseAndroidActivity {

	/**
	 * Overwritten by each onCreate and not reset anywhere in this class.
	 */
	private static WebViewGameActivity instance;

	protected AdsExecute adsExecute;

	public static WebViewGameActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set first: BaseAndroidActivity.onCreate creates AdsExecute, whose users read it.
		instance = this;
		super.onCreate(savedInstanceState);
	}

	/**
	 * location decides whether an ad may show, and callback runs when the ad closes or at once
	 * (see AdsTest).
	 */
	public void actionUtils(String location, AdInterActionShowCallback callback) {
		adsExecute.actionUtils(location, callback);
	}

	public void showRectangleBanerAds(Activity activity) {
		adsExecute.showRectangleBanerAds(activity);
	}
}
