/* Stand-in for the Google Mobile Ads SDK's MobileAds: initialize keeps nothing, and each call for
 * the rewarded video instance gives a new stand-in RewardedVideoAd. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {

    private MobileAds() {
    }

    /**
     * Empty here, while Mobile Ads starts its SDK on this call.
     */
    public static void initialize(Context context, String appId) {
    }

    /**
     * Gives a new object on each call, while Mobile Ads returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /* A load with an ad unit id reports loaded, without one failed; show reports opened then
     * closed and leaves it unloaded. Every report is posted to the main looper. */
    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private final Handler handler = new Handler(Looper.getMainLooper());

        private RewardedVideoAdListener listener;
        private boolean                 loaded;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            final boolean ok = adUnitId != null && !adUnitId.trim().isEmpty();
            handler.post(() -> {
                loaded = ok;
                if (listener == null) {
                    return;
                }
                if (ok) {
                    listener.onRewardedVideoAdLoaded();
                } else {
                    listener.onRewardedVideoAdFailedToLoad(1);
                }
            });
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        /**
         * Never reports onRewarded, started or completed, so no reward reaches the listener.
         */
        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            handler.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdOpened();
                }
            });
            handler.post(() -> {
                if (listener != null) {
                    listener.onRewardedVideoAdClosed();
                }
            });
        }
    }
}
