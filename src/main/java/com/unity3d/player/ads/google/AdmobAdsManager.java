/*
 * Builds the AdMob interstitial and banner for the activity from the ad unit ids it supplies, and
 * routes the IAdsManager calls to them. Each format exists only when its id is neither blank nor
 * "disable". Every method checks for a null member, so a disabled format reads as not ready,
 * showing it does nothing, and an interstitial request closes at once. The banner size comes from
 * two values in the activity's shared preferences.
 */
package com.unity3d.player.ads.google;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

public class AdmobAdsManager implements IAdsManager {

    private BaseAndroidActivity activity;

    private AdmobInterstitial inter;
    private AdmobBanner       banner;

    public AdmobAdsManager(BaseAndroidActivity activity, AdsListener adsListener) {

        String bannerId = activity.getBanerAds();
        String interId = activity.getInterAds();
        this.activity = activity;
        String appId = activity.getAppAdsId();
        // The SDK is initialized only inside this branch, so with the interstitial disabled the
        // banner is created without an initialize call here. A failed initialize is logged, and
        // the interstitial is still built.
        if (!StringUtils.isBlank(interId) && !"disable".equals(interId.trim())) {
            if (!StringUtils.isBlank(appId) && !"disable".equals(appId.trim())) {
                try {
                    MobileAds.initialize(activity, appId);
                    Trace.e("initappId " + appId);
                } catch (Exception e) {
                    Trace.e("initappId " + appId, e);
                }
            }
            inter = new AdmobInterstitial(activity, adsListener);
            inter.createAndLoad(interId);
        }
        if (!StringUtils.isBlank(bannerId) && !"disable".equals(bannerId.trim())) {
            Trace.d("load admobBanner");
            banner = new AdmobBanner(activity, adsListener);
            banner.createAndLoad(bannerId, getAdSizeByIndex(),
                    activity.getAdsPosition());
        }
    }

    @Override
    public boolean showRectangleBanerAds(Activity activity) {
        if (banner != null) {
            return banner.showRectangleBanerAds(activity);
        }
        return false;
    }

    @Override
    public void notifyLoadFailed() {
        if (inter != null) {
            inter.notifyLoadFailed();
        }

    }

    @Override
    public void showInter(AdInterActionShowCallback callback) {
        if (inter != null) {
            inter.show(callback);
        } else {
            callback.onAdClosed();
        }
    }

    @Override
    public void hideBanner() {

        if (banner != null) {
            banner.hide();
        }

    }

    @Override
    public void showBanner() {
        if (banner != null) {
            banner.show();
        }
    }

    @Override
    public boolean bannerReady() {
        return banner != null && banner.bannerLoaded();
    }

    @Override
    public boolean interReady() {
        return inter != null && inter.isLoaded();
    }

    @Override
    public boolean interLoadFailed() {
        return inter != null && inter.isFailed();
    }

    /**
     * Maps the stored width and height to a size. -1 and -2 give SMART_BANNER, and missing values
     * default to 0 and 0, which gives BANNER. Any other pair, such as 320 and 50, builds a custom
     * AdSize. A non-numeric value throws in parseInt and falls back to SMART_BANNER.
     */
    private AdSize getAdSizeByIndex() {
        AdSize adSize;
        try {
            int w = Integer
                    .parseInt(activity.getShared().getString("bannerGameWidth", "0").trim());
            int h = Integer
                    .parseInt(activity.getShared().getString("bannerGameHight", "0").trim());
            if (w == -1 && h == -2) {
                adSize = AdSize.SMART_BANNER;
            } else if (w == 0 && h == 0) {
                adSize = AdSize.BANNER;
            } else {
                adSize = new AdSize(w, h);
            }
        } catch (Exception e) {
            adSize = AdSize.SMART_BANNER;
        }
        return adSize;
    }
}
