/*
 * Connects the Chartboost SDK to IAdsManager for interstitials only: the banner methods do nothing
 * and report false. The constructor builds a delegate whose callbacks only log, then, if both app
 * ID and signature are usable, starts the SDK, registers the delegate and caches an interstitial
 * for one fixed location. interReady and showInter query and show that location through the SDK's
 * static methods, and each show is followed by another cache request.
 */
package com.unity3d.player.ads.chartboot;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

public class ChartbootAdsManager implements IAdsManager {

    IronSourceBannerLayout banner;
    private BaseAndroidActivity activity;
    private AdsListener listener;
    /**
     * Every cache, check and show call uses this one location string, so they all refer to the
     * same cached interstitial.
     */
    final String location = "Home Screen";

    public ChartboostDelegate delegate;


    public ChartbootAdsManager(BaseAndroidActivity _activity, AdsListener _listener) {
        // Built before the ID checks, so the field is set even when the SDK is never started.
        this.delegate = new ChartboostDelegate() {
            @Override
            public boolean shouldRequestInterstitial(String location) {
                Trace.d(" ChartboostDelegate  ChartboostDelegate Should request interstitial at " + location + "?");
                return true;
            }

            @Override
            public boolean shouldDisplayInterstitial(String location) {
                Trace.d(" ChartboostDelegate Should display interstitial at " + location + "?");
                return true;
            }

            @Override
            public void didCacheInterstitial(String location) {
                Trace.d(" ChartboostDelegate Interstitial cached at " + location);
            }

            @Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
                // Load failures are only logged: nothing reaches the AdsListener, and
                // interLoadFailed keeps returning false.
                Trace.d(" ChartboostDelegate Interstitial failed to load at " + location + " with error: " + error.name());
            }

            @Override
            public void willDisplayInterstitial(String location) {
                Trace.d(" ChartboostDelegate Will display interstitial at " + location);
            }

            @Override
            public void didDismissInterstitial(String location) {
                Trace.d(" ChartboostDelegate Interstitial dismissed at " + location);
            }

            @Override
            public void didCloseInterstitial(String location) {
                Trace.d(" ChartboostDelegate Interstitial closed at " + location);
            }

            @Override
            public void didClickInterstitial(String location) {
                Trace.d(" ChartboostDelegate Interstitial clicked at " + location);
            }

            @Override
            public void didDisplayInterstitial(String location) {
                Trace.d(" ChartboostDelegate Interstitial displayed at " + location);
            }

            @Override
            public void didFailToRecordClick(String uri, CBError.CBClickError error) {
                Trace.d(" ChartboostDelegate Failed to record click " + (uri == null ? "null" : uri) + ", error: " + error.name());
            }

            @Override
            public boolean shouldDisplayRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Should display rewarded video at " + location + "?");
                return true;
            }

            @Override
            public void didCacheRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Did cache rewarded video " + location);
            }

            @Override
            public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
                Trace.d(" ChartboostDelegate Rewarded Video failed to load at " + location + " with error: " + error.name());
            }

            @Override
            public void didDismissRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Rewarded video dismissed at " + location);
            }

            @Override
            public void didCloseRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Rewarded video closed at " + location);
            }

            @Override
            public void didClickRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Rewarded video clicked at " + location);
            }

            @Override
            public void didCompleteRewardedVideo(String location, int reward) {
                Trace.d(" ChartboostDelegate Rewarded video completed at " + location + "for reward: " + reward);
            }

            @Override
            public void didDisplayRewardedVideo(String location) {
                Trace.d(" ChartboostDelegate Rewarded video displayed at " + location);
            }

            @Override
            public void willDisplayVideo(String location) {
                Trace.d(" ChartboostDelegate Will display video at " + location);
            }
            @Override
            public void didCacheInPlay(String location){
                Trace.d(" ChartboostDelegate In Play loaded at " + location);
            }

            @Override
            public void didFailToLoadInPlay(String location, CBError.CBImpressionError error){
                Trace.d(" ChartboostDelegate In play failed to load at " + location + ", with error: " + error);
            }
            @Override
            public void didInitialize() {
                Trace.d(" ChartboostDelegate Chartboost SDK is initialized and ready!");

            }
        };



        this.activity = _activity;
        this.listener = _listener;
        String appId = activity.getChartBootAppId();
        String signature = activity.getChartBootSignature();
        // Both an app ID and a signature are required; if either is blank or "disable" the
        // constructor returns before any SDK call, with activity and listener already set.
        if (StringUtils.isBlank(appId) || "disable".equals(appId.trim())) {
            return;
        }
        if(StringUtils.isBlank(signature) || "disable".equals(signature.trim())) {
            return;
        }
        Trace.d(" Chartboost init appId " + appId);
        Chartboost.startWithAppId(activity, appId, signature);
        // With automatic activity callbacks turned off, onCreate is called directly with the
        // activity below.
        Chartboost.setActivityCallbacks(false);
        Chartboost.setDelegate(this.delegate);
        // Verbose SDK logging follows the same debugIngame flag that enables Trace output.
        if(Trace.enableLog()) {
            Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        }
        Chartboost.onCreate(activity);
        // setActivityAttrs is posted to the UI thread, so it may run after the first
        // cacheInterstitial call below.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Chartboost.setActivityAttrs(activity);
            }
        });

        // The first interstitial is cached before auto-caching is switched on.
        Chartboost.cacheInterstitial(location);

        Chartboost.setAutoCacheAds(true);

    }

    @Override
    public boolean showRectangleBanerAds(Activity activity) {
        return false;
    }

    @Override
    public void hideBanner() {

    }

    @Override
    public void showBanner() {

    }

    @Override
    public boolean bannerReady() {
        return false;
    }

    @Override
    public boolean interLoadFailed() {
        return false;
    }

    @Override
    public boolean interReady() {
        // Ready means the SDK holds a cached interstitial for the fixed location.
        return Chartboost.hasInterstitial(location);
    }

    @Override
    public void showInter(AdInterActionShowCallback callback) {
        // The callback hears onAdClosed right away, before the show is posted, so the caller goes
        // on without waiting for the ad to be dismissed.
        if(callback != null) {
            callback.onAdClosed();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Availability is checked again on the UI thread, since the cache can change after
                // interReady; either way a new cache request follows so a later call has an ad.
                if(Chartboost.hasInterstitial(location)) {
                    Trace.d(" ChartboostDelegate showing Interstitial ");
                    Chartboost.showInterstitial(location);
                } else {
                    Trace.e(" ChartboostDelegate   not loaded inter ");
                }

                Chartboost.cacheInterstitial(location);
            }
        });
    }



    @Override
    public void notifyLoadFailed() {

    }
}
