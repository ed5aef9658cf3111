/*
 * Builds the Facebook Audience Network banner and interstitial from ad unit ids that the base
 * activity supplies, and forwards each show, hide and status call to the matching unit. An id that
 * is blank or reads "disable" leaves its unit null. Each forwarding method then does nothing,
 * returns false, or calls the close callback at once. The SDK is initialized at most once across
 * both units, as tracked by isFacebookInit.
 */
package com.unity3d.player.ads.facebook;

import android.app.Activity;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

/**
 * Facebook Ads Manager
 */
public class FacebookAdsManager implements IAdsManager {
	
	private FacebookBanner banner;
	private FacebookInterstitial inter;
	boolean isFacebookInit;

	public FacebookAdsManager(BaseAndroidActivity baseActivity, AdsListener listener) {
		String banerFacebookAds = baseActivity.getFacebookBanerAds();
		String interFacebookAds = baseActivity.getFacebookInterAds();
		if (!StringUtils.isBlank(interFacebookAds) && !"disable".equals(interFacebookAds.trim())) {
			AudienceNetworkAds.initialize(baseActivity);
			isFacebookInit = true;

			// The test device id is read only when the interstitial is enabled, so a setup with
			// only a banner never registers it.
			String testDevice = baseActivity.getShared().getString("TEST_DEVICE_ID", "").trim();
			if (!StringUtils.isBlank(testDevice) && !"disable".equals(testDevice.trim())) {
				AdSettings.addTestDevice(testDevice.trim());
				Trace.e("Facebook Ads addTestDevice: " + testDevice.trim());
			}
			inter = new FacebookInterstitial(baseActivity, listener);
			inter.createAndLoad(interFacebookAds);
		}
		if (!StringUtils.isBlank(banerFacebookAds) && !"disable".equals(banerFacebookAds.trim())) {
			// Skips a second initialize when the interstitial branch has already run it.
			if(!isFacebookInit){
				isFacebookInit = true;
				AudienceNetworkAds.initialize(baseActivity);
			}
			Trace.d("load banerFacebookAds");
			banner = new FacebookBanner(baseActivity, listener);
			banner.createAndLoad(banerFacebookAds, baseActivity.getAdsPosition());
		}
	}
	
	public boolean showRectangleBanerAds(Activity otherActivity) {
		if(banner != null){
			return banner.showRectangleBanerAds(otherActivity);
		}
		return false;
	}

	public void showInter(AdInterActionShowCallback callback) {
		if (inter != null) {
			inter.show(callback);
		} else {
			// With no interstitial configured, the caller is told at once that the ad closed, so
			// its flow after the ad still runs.
			callback.onAdClosed();
		}
	}

	@Override
	public void notifyLoadFailed() {
		if (inter != null) {
			inter.notifyLoadFailed();
		}
	}

	public void hideBanner() {
		if(banner != null){
			banner.hide();
		}
	}

	public void showBanner() {
		if(banner != null){
			banner.show();
		}
	}

	public boolean bannerReady() {
		return banner != null && banner.bannerLoaded();
	}

	public boolean interReady(){
		return inter != null && inter.isLoaded();
	}

	public boolean interLoadFailed(){
		return inter != null&& inter.isFailed();
	}
}
