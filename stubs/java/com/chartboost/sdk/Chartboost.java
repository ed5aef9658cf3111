/* Stand-in for the Chartboost ad SDK's entry point: caches and shows interstitials by location. */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Chartboost {

    private static final Set<String> cached = ConcurrentHashMap.newKeySet();
    private static volatile ChartboostDelegate delegate;

    private Chartboost() {
    }

    /** A fresh start holds no cached ads and no delegate; the ids are not kept. */
    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        cached.clear();
        delegate = null;
    }

    /**
     * This and the other setters below are empty in this stub, unlike Chartboost, which acts on
     * them.
     */
    public static void setActivityCallbacks(boolean enabled) {
    }

    public static void setDelegate(ChartboostDelegate newDelegate) {
        delegate = newDelegate;
    }

    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void onCreate(Activity activity) {
    }

    public static void setActivityAttrs(Activity activity) {
    }

    public static void setAutoCacheAds(boolean autoCache) {
    }

    /** A non-empty location is cached; the delegate hears it on the main looper. */
    public static void cacheInterstitial(final String location) {
        post(() -> {
            ChartboostDelegate d = delegate;
            if (location == null || location.isEmpty()) {
                if (d != null) {
                    d.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
                }
                return;
            }
            cached.add(location);
            if (d != null) {
                d.didCacheInterstitial(location);
            }
        });
    }

    public static boolean hasInterstitial(String location) {
        return location != null && cached.contains(location);
    }

    /** Shows a cached ad: displayed, then closed and dismissed; the location is no longer cached. */
    public static void showInterstitial(final String location) {
        // No ad appears on screen here, and willDisplayInterstitial is never called, unlike
        // Chartboost.
        if (!hasInterstitial(location)) {
            return;
        }
        cached.remove(location);
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didDisplayInterstitial(location);
            }
        });
        post(() -> {
            ChartboostDelegate d = delegate;
            if (d != null) {
                d.didCloseInterstitial(location);
                d.didDismissInterstitial(location);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
