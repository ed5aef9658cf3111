/*
 * Wraps IronSource banner and interstitial ads behind IAdsManager. When the activity's IronSource
 * id is neither blank nor "disable", the constructor initializes the SDK. It then creates a
 * banner, attaches it hidden to the activity's content on the UI thread, and starts both loads.
 * SDK callbacks set bannerLoaded and interLoadFailed and forward messages to the AdsListener.
 * showBanner and hideBanner switch the banner's visibility on the UI thread, gated by bannerLoaded
 * and isShowing. showInter installs a listener that reports close or show failure to its caller
 * and reloads. If setup is skipped, banner stays null and the banner methods do nothing.
 */
package com.unity3d.player.ads.ironsource;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

public class IronsourceAdsManager implements IAdsManager {

    private BaseAndroidActivity activity;
    private AdsListener listener;

    /**
     * Set true only by an interstitial load-failure callback. Reset to false in the constructor
     * and at the start of showInter; read back by interLoadFailed().
     */
    private boolean interLoadFailed;
    /**
     * Set only by onBannerAdLoaded and never cleared, so once true it stays true. It gates
     * showBanner and bannerReady.
     */
    private boolean bannerLoaded;



    public IronsourceAdsManager(final BaseAndroidActivity _activity, AdsListener _listener) {
        activity = _activity;
        listener = _listener;
        String ironSourceAdsId = activity.getIronSourceAdsId();
        // The id is trimmed before the comparison, so " disable " also skips all setup.
        if (!StringUtils.isBlank(ironSourceAdsId) && !"disable".equals(ironSourceAdsId.trim())){
            final int positionCode = activity.getAdsPosition();
            // The SDK is initialized for both ad units before the banner is created and before
            // either load starts.
            IronSource.init(activity, ironSourceAdsId, IronSource.AD_UNIT.BANNER, IronSource.AD_UNIT.INTERSTITIAL);

            // Assigns the package-level banner field, which other methods test against null.
            banner = IronSource.createBanner(activity, ISBannerSize.BANNER);
            banner.setBannerListener(new BannerListener() {

                @Override
                public void onBannerAdLoaded() {
                    bannerLoaded = true;
                    if (IronsourceAdsManager.this.listener != null) {
                        IronsourceAdsManager.this.listener.onAdLoaded("Ironsource Banner loaded");
                    }
                }

                @Override
                public void onBannerAdLoadFailed(IronSourceError error) {
                    if (IronsourceAdsManager.this.listener != null) {
                        IronsourceAdsManager.this.listener.onAdFailedToLoad("Ironsource Baner failed error: " + error.getErrorMessage());
                    }
                }

                @Override
                public void onBannerAdClicked() {

                }

                @Override
                public void onBannerAdScreenPresented() {

                }

                @Override
                public void onBannerAdScreenDismissed() {

                }

                @Override
                public void onBannerAdLeftApplication() {

                }
            });

            // Attaching the view is posted to the UI thread. positionCode is captured as a final
            // local so the runnable can read it.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Codes map as 0 top-center, 1 bottom-center, 2 top-left, 3 top-right, 4
                    // bottom-left and 5 bottom-right. Any other value, for example 7 or -1, falls
                    // back to top-center.
                    if (positionCode == 0) {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    } else if (positionCode == 1) {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    } else if (positionCode == 2) {
                        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
                    } else if (positionCode == 3) {
                        layoutParams.gravity = Gravity.RIGHT | Gravity.TOP;
                    } else if (positionCode == 4) {
                        layoutParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    } else if (positionCode == 5) {
                        layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                    } else {
                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    }
                    // Added as INVISIBLE, so it is laid out but not drawn until showBanner makes
                    // it VISIBLE.
                    banner.setVisibility(View.INVISIBLE);
                    activity.addContentView(banner, layoutParams);
                }
            });

            IronSource.loadBanner(banner);
            interLoadFailed = false;
            IronSource.setInterstitialListener(new InterstitialListener() {
                @Override
                public void onInterstitialAdReady() {
                    if (listener != null) {
                        listener.onAdLoaded("Ironsource Inter ready ");
                    }
                }

                @Override
                public void onInterstitialAdLoadFailed(IronSourceError error) {
                    // This is the only place in this listener that sets the flag. It stays true
                    // until showInter clears it.
                    interLoadFailed = true;
                    if (listener != null) {
                        listener.onAdFailedToLoad("Ironsource Inter failed error: " + error.getErrorMessage());
                    }
                }

                @Override
                public void onInterstitialAdOpened() {

                }

                @Override
                public void onInterstitialAdClosed() {

                }

                @Override
                public void onInterstitialAdShowSucceeded() {

                }

                @Override
                public void onInterstitialAdShowFailed(IronSourceError error) {

                }

                @Override
                public void onInterstitialAdClicked() {

                }
            });
            // Starts the first interstitial load; readiness is later signalled through
            // onInterstitialAdReady and interReady().
            IronSource.loadInterstitial();
        }
    }

    @Override
    public boolean showRectangleBanerAds(final Activity activity) {
        // Rectangle banners are not supported here, so this always reports false.
        return false;
    }

    /**
     * Set on the calling thread before the UI change is posted, so a hideBanner() straight after
     * showBanner() still queues its hide.
     */
    private boolean isShowing;

    @Override
    public void hideBanner() {
        // Does nothing until showBanner() has set isShowing.
        if (isShowing) {
            // With no banner, nothing happens. isShowing is cleared before posting, so a second
            // hideBanner only posts again after another showBanner.
            if (banner != null) {
                isShowing = false;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // GONE also frees the banner's layout space, unlike the INVISIBLE state it
                        // starts in.
                        banner.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Stays null when the constructor skipped setup.
     */
    IronSourceBannerLayout banner;

    @Override
    public void notifyLoadFailed() {

    }

    @Override
    public void showBanner() {
        // A banner that exists but has not reported loaded is not shown; the call only logs.
        if (banner != null && bannerLoaded) {
            isShowing = true;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Trace.d("Calling Iron Source Baner show()");
                    banner.setVisibility(View.VISIBLE);
                }
            });
        } else  {
            Trace.d(" Iron Source Baner not loaded ");
        }
    }

    @Override
    public boolean bannerReady() {
        // Same test as showBanner, so true here means showBanner will post the visibility change.
        return banner != null && bannerLoaded;
    }

    @Override
    public boolean interLoadFailed() {
        return interLoadFailed;
    }

    @Override
    public boolean interReady() {
        // Asks the SDK directly rather than any local flag.
        return IronSource.isInterstitialReady();
    }


    /**
     * Replaces the listener set in the constructor. The callback runs only from
     * onInterstitialAdClosed and onInterstitialAdShowFailed; the other events never call it.
     */
    @Override
    public void showInter(final AdInterActionShowCallback callback) {
        // Cleared before showing, so a failure from an earlier load is not reported after this
        // call.
        interLoadFailed = false;
        // Replaces the constructor's listener, but ready and load-failure events are still
        // forwarded to the AdsListener the same way.
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                if(listener!=null){
                    listener.onAdLoaded("Ironsource Inter ready ");
                }
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError error) {
                interLoadFailed = true;
                if (listener != null) {
                    listener.onAdFailedToLoad("Ironsource Inter failed error: " + error.getErrorMessage());
                }
            }

            @Override
            public void onInterstitialAdOpened() {

            }

            @Override
            public void onInterstitialAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
                // Starts the next load after a close, so a later showInter can find an ad ready.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {

            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError error) {
                if (callback != null) {
                    callback.onAdClosed();
                }
                // A failed show also calls onAdClosed, so the caller resumes whether or not the ad
                // appeared, and a new load starts.
                IronSource.loadInterstitial();
            }

            @Override
            public void onInterstitialAdClicked() {

            }
        });
        // The show call follows the listener swap, so this show's close or failure events reach
        // this callback.
        IronSource.showInterstitial();
    }


}
