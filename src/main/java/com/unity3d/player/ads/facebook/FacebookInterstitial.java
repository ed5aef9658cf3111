/*
 * Wraps one Facebook interstitial and tracks its load state in a three-value status that the
 * manager reads through isLoaded() and isFailed(). create() and loadAd() post to the UI thread in
 * that order, so the ad object exists before its first load. show() replaces the load listener
 * with one that also reports dismissal to the caller's callback and then starts the next load, so
 * each shown ad is followed by a fresh one. notifyLoadFailed() counts failures reported from
 * outside and forces a reload once more than three have arrived.
 */
package com.unity3d.player.ads.facebook;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

public class FacebookInterstitial {

    enum InterLoadStatus {
        LOADING,
        LOADED,
        FAILED
    }
    /**
     * Only ever incremented, so once it passes 3, every later notifyLoadFailed() call reloads.
     */
    private int countFailed = 0;
    /**
     * Starts as LOADING, so before the first callback the ad counts as neither ready nor failed.
     * Each run of loadAd() resets it to LOADING.
     */
    private InterLoadStatus interLoadStatus = InterLoadStatus.LOADING;
    private Activity activity;
    private AdsListener listener;
    private InterstitialAd interstitial;

    public FacebookInterstitial(Activity activity, AdsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void createAndLoad(String publisherId) {
        this.create(publisherId);
        this.loadAd();
    }

    public void create(final String adUnitId) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                interstitial = new InterstitialAd(activity, adUnitId);
                Trace.d("Facebook Interstitial adUnitId " + adUnitId);

                interstitial.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        interLoadStatus = InterLoadStatus.FAILED;
                        if (listener != null) {
                            listener.onAdFailedToLoad("Facebook Inter ERROR: " + adError.getErrorMessage() + " |code: " + adError.getErrorCode());
                        }
                        Trace.d("Inter Facebook onError: " + adError.getErrorCode() + " - " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // LOADED here is what isLoaded(), and through it the manager's
                        // interReady(), reports.
                        interLoadStatus = InterLoadStatus.LOADED;
                        if (listener != null) {
                            listener.onAdLoaded(interstitial);
                        }
                        Trace.d("Inter Facebook onAdLoaded.");
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Trace.d("Inter Facebook onAdClicked");
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        Trace.d("Inter Facebook onInterstitialDisplayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        Trace.d("Inter Facebook onInterstitialDismissed.");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Trace.d("Inter Facebook onLoggingImpression.");
                    }
                });
            }

        });
    }

    /**
     * interstitial is used without a check, so this must run after create()'s runnable. Posting
     * both from createAndLoad keeps that order.
     */
    public void loadAd() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interLoadStatus = InterLoadStatus.LOADING;
                Trace.e("load new inter Facebook ads");
                interstitial.loadAd();
            }
        });
    }

    public void show(final AdInterActionShowCallback callback) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness comes from the SDK's isAdLoaded(), not from interLoadStatus.
                if (interstitial.isAdLoaded()) {
                    // The new listener replaces the one set in create(). Later load errors from
                    // this object are no longer written to the trace, while status updates and
                    // listener reports go on.
                    interstitial.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            interLoadStatus = InterLoadStatus.FAILED;
                            if (listener != null) {
                                listener.onAdFailedToLoad("Facebook Inter ERROR: " + adError.getErrorMessage() + " |code: " + adError.getErrorCode());
                            }
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            interLoadStatus = InterLoadStatus.LOADED;
                            if (listener != null) {
                                listener.onAdLoaded(interstitial);
                            }
                            Trace.e("Inter Facebook onAdLoaded");
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                            Trace.e("Inter Facebook onAdClicked");
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                            Trace.e("Inter Facebook onInterstitialDisplayed");
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Trace.e("Inter Facebook onInterstitialDismissed Close");
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                            // Reloading on dismissal also resets the status to LOADING, so
                            // interReady() returns false until the next ad arrives.
                            loadAd();
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                    Trace.d("Facebook Interstitial try showing.......");
                    interstitial.show();
                } else {
                    Trace.e("Interstitial Facebook was not ready to be shown.");
                    // When nothing is loaded, the caller still receives onAdClosed, so it never
                    // waits on an ad that will not appear.
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }
            }
        });
    }

    public void notifyLoadFailed() {
        Trace.e("Facebook Admob was not ready to be shown -- count to retry: " + countFailed);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counted on the UI thread, and the log above reads the count before this
                // increment. For example, the fourth call takes it from 3 to 4 and triggers
                // loadAd(), and so does every call after that.
                countFailed ++;
                if(countFailed > 3){
                    loadAd();
                }
            }
        });
    }

    public boolean isLoaded() {
        return interLoadStatus == InterLoadStatus.LOADED;
    }

    public boolean isFailed() {
        return interLoadStatus == InterLoadStatus.FAILED;
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Guarded because destroy may run before create()'s runnable has built the ad.
                if (interstitial != null) {
                    interstitial.destroy();
                }
            }
        });
    }

}
