/* Stand-in for the ironSource SDK's IronSource: init keeps only the app key. With a key, a banner
 * load reports onBannerAdLoaded and an interstitial load makes it ready and reports
 * onInterstitialAdReady; without one both loads report failure. A show of a ready interstitial
 * reports onInterstitialAdOpened then onInterstitialAdClosed and leaves it not ready; a show of
 * none reports onInterstitialAdShowFailed. Every report is posted to the main looper and goes to
 * the listener set at that time. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    private static String               appKey;
    private static InterstitialListener interstitialListener;
    private static boolean              interstitialReady;

    public enum AD_UNIT {
        BANNER, INTERSTITIAL
    }

    private IronSource() {
    }

    /**
     * Only the key is kept, while ironSource's init also starts the SDK for the listed ad units.
     */
    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        IronSource.appKey = appKey;
    }

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    /**
     * Reports without a network request and never calls onBannerAdClicked or the screen callbacks.
     */
    public static void loadBanner(final IronSourceBannerLayout banner) {
        final boolean ok = hasKey();
        post(() -> {
            if (banner.bannerListener == null) {
                return;
            }
            if (ok) {
                banner.bannerListener.onBannerAdLoaded();
            } else {
                banner.bannerListener.onBannerAdLoadFailed(new IronSourceError("No app key"));
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        final boolean ok = hasKey();
        post(() -> {
            interstitialReady = ok;
            if (interstitialListener == null) {
                return;
            }
            if (ok) {
                interstitialListener.onInterstitialAdReady();
            } else {
                interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("No app key"));
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        if (!interstitialReady) {
            post(() -> {
                if (interstitialListener != null) {
                    interstitialListener.onInterstitialAdShowFailed(
                            new IronSourceError("No interstitial ready"));
                }
            });
            return;
        }
        // onInterstitialAdShowSucceeded is never reported and nothing shows on screen here, unlike
        // ironSource.
        interstitialReady = false;
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdOpened();
            }
        });
        post(() -> {
            if (interstitialListener != null) {
                interstitialListener.onInterstitialAdClosed();
            }
        });
    }

    private static boolean hasKey() {
        return appKey != null && !appKey.trim().isEmpty();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
