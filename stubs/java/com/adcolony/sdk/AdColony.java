/* Stand-in for the AdColony ad SDK's entry point: fills banner and interstitial requests by zone id. */
package com.adcolony.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AdColony {

    /** The only thing configure keeps: a context to build banner views with. */
    private static volatile Context context;

    private AdColony() {
    }

    /**
     * The app id and zone ids are ignored here and only the application context is kept, while
     * AdColony's configure sets up the app with them.
     */
    public static void configure(Activity activity, String appId, String... zoneIds) {
        context = activity.getApplicationContext();
    }

    /** Fills a request with a non-empty zone id once configure has run; posted to the main looper. */
    public static void requestAdView(final String zoneId, final AdColonyAdViewListener listener, final AdColonyAdSize size) {
        post(() -> {
            Context c = context;
            if (c == null || zoneId == null || zoneId.isEmpty()) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyAdView(c, size));
            }
        });
    }

    /** Fills a request with a non-empty zone id; posted to the main looper. */
    public static void requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener) {
        post(() -> {
            if (zoneId == null || zoneId.isEmpty()) {
                listener.onRequestNotFilled(new AdColonyZone(zoneId));
            } else {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
