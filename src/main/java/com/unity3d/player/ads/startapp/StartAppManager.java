/*
 * Sets up StartApp ads through InAppWrapper from values in the activity's shared preferences. The
 * wrapper is created only when both "saDev" and "saID" are neither blank nor "disable"; otherwise
 * it stays null and the banner and interstitial calls do nothing. Setup initializes the SDK, loads
 * an interstitial, adds a hidden banner and, if "useSASplash" is true, shows a splash. The integer
 * from "usGameMode" picks both the interstitial ad mode and the banner type.
 */
package com.unity3d.player.ads.startapp;

import android.app.Activity;

import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

public class StartAppManager implements IAdsManager {


    BaseAndroidActivity activity;
    private InAppWrapper inAppWrapper;


    public StartAppManager(BaseAndroidActivity _activity, AdsListener adsListener) {
        activity = _activity;
        // A missing key defaults to "disable", which skips setup.
        final String accountIdAds = activity.getShared().getString("saDev", "disable").trim();
        final String appIdAds = activity.getShared().getString("saID", "disable").trim();
        if (!StringUtils.isBlank(accountIdAds) && !accountIdAds.equals("disable") && !StringUtils.isBlank(appIdAds) && !appIdAds.equals("disable")) {
            inAppWrapper = new InAppWrapper(activity);
            // If init throws on the calling thread, it is retried on the UI thread. loadAd and
            // addBanner below run immediately without waiting for that retry.
            try {
                inAppWrapper.init(accountIdAds,appIdAds,true);
            } catch (Exception exception) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        inAppWrapper.init(accountIdAds,appIdAds,true);
                    }
                });
            }
            inAppWrapper.loadAd();
            // The same mode integer is read as a banner type; values other than 2 or 3 give the
            // automatic banner. The banner starts hidden, and adsListener gets onAdLoaded once it
            // is created.
            inAppWrapper.addBanner(getStartappType(), activity.getAdsPosition(),adsListener);
            try {
                // parseBoolean gives true only for "true" (any case), so any other stored value
                // means no splash.
                boolean isUseSpSplash = Boolean.parseBoolean(activity.getShared().getString("useSASplash", "false").trim());
                if (isUseSpSplash) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            inAppWrapper.showSplash();
                        }
                    });
                }
            } catch (Exception exception) {

            }
        }
    }

    @Override
    public boolean showRectangleBanerAds(Activity activity) {
        return false;
    }

    @Override
    public void notifyLoadFailed() {

    }

    @Override
    public void showInter(AdInterActionShowCallback callback) {
        // The callback is told the ad closed before any show attempt, even when the wrapper is
        // null. A null callback throws NullPointerException here.
        callback.onAdClosed();
        if (inAppWrapper != null) {
            Trace.d("Startapp Interstitial try showing.........");
            // Shows the current ad, then starts loading the next one with the same mode.
            inAppWrapper.showAndLoad(getStartappType());
        }
    }

    @Override
    public void hideBanner() {
        if (inAppWrapper != null) {
            inAppWrapper.hideBanner();
        }
    }

    @Override
    public void showBanner() {
        if (inAppWrapper != null) {
            inAppWrapper.showBanner();
        }
    }

    @Override
    public boolean bannerReady() {
        // True only means setup ran, not that a banner ad has been received.
        return inAppWrapper != null;
    }

    @Override
    public boolean interReady() {
        return inAppWrapper != null;
    }

    @Override
    public boolean interLoadFailed() {
        // Load failures are never tracked here, so this always reports false.
        return false;
    }


    private int getStartappType() {
        int adMode;
        try{
            // The default "1" maps to automatic. A non-numeric value also falls back to 1, while
            // "3" gives the offerwall ad mode and the 3D banner.
            adMode = Integer.parseInt(activity.getShared().getString("usGameMode", "1").trim());
        }catch (Exception e){
            adMode = 1;
        }
        return adMode;
    }

}
