/* Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load with an ad unit id reports
 * onAdLoaded, without one onAdFailedToLoad; show reports onAdOpened then onAdClosed and leaves it
 * unloaded. Every report is posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String     adUnitId;
    private AdListener adListener;
    private boolean    loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = adUnitId != null && !adUnitId.trim().isEmpty();
        handler.post(() -> {
            loaded = ok;
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(1);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Nothing is put on screen here, while the Mobile Ads interstitial shows a full-screen ad
     * between opened and closed.
     */
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdOpened();
            }
        });
        handler.post(() -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
    }
}
