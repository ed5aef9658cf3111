/* Stand-in for the Facebook Audience Network SDK's InterstitialAd: a load with a placement id
 * reports onAdLoaded, without one onError; show reports onInterstitialDisplayed then
 * onInterstitialDismissed and leaves it unloaded. Every report is posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final String           placementId;
    private InterstitialAdListener adListener;
    private boolean                loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean ok = placementId != null && !placementId.trim().isEmpty();
        handler.post(() -> {
            loaded = ok;
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError(1, "No placement id"));
            }
        });
    }

    /** Drops the listener, so the ad reports nothing more. */
    public void destroy() {
        adListener = null;
        loaded = false;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * No ad appears on screen and onLoggingImpression is never called here, unlike Audience
     * Network, which shows a full-screen ad.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (adListener != null) {
                adListener.onInterstitialDisplayed(this);
            }
        });
        handler.post(() -> {
            if (adListener != null) {
                adListener.onInterstitialDismissed(this);
            }
        });
    }
}
