/*
 * Wraps one AdMob interstitial: it creates the ad on the UI thread, loads it, and shows it through
 * a callback. It reloads after the ad closes or after repeated reports of failed attempts to show.
 * interLoadStatus follows each load as LOADING, LOADED or FAILED, and it is what isLoaded and
 * isFailed report to the manager. create must have queued its runnable before any load or show
 * runs, since each of them uses interstitial directly.
 */
package com.unity3d.player.ads.google;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

public class AdmobInterstitial {

    private InterstitialAd   interstitial;
    private Activity         activity;
    /**
     * Counts notifyLoadFailed calls. It is only ever incremented.
     */
    private int              countFailed         = 0;

    enum InterLoadStatus {
        LOADING, LOADED, FAILED
    }

    /**
     * Starts as LOADING, so a freshly built interstitial reads as neither loaded nor failed until
     * its first result.
     */
    private InterLoadStatus interLoadStatus      = InterLoadStatus.LOADING;

    private AdsListener     listener;

    public AdmobInterstitial(Activity activity, AdsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void createAndLoad(String adUnitId) {
        create(adUnitId);
        Trace.d("Admob Interstitial adUnitId " + adUnitId);
        loadAd(new AdRequest.Builder().build());
    }

    public void create(final String adUnitId) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interstitial = new InterstitialAd(activity);
                interstitial.setAdUnitId(adUnitId);
                interstitial.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        interLoadStatus = InterLoadStatus.LOADED;
                        if (listener != null) {
                            listener.onAdLoaded(interstitial);
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        interLoadStatus = InterLoadStatus.FAILED;
                        if (listener != null) {
                            listener.onAdFailedToLoad("Admob Inter error  |code: " + errorCode);
                        }
                    }
                });
            }
        });

    }

    /**
     * Posted to the UI thread after create's runnable, so interstitial is already set when this
     * runs.
     */
    public void loadAd(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                interLoadStatus = InterLoadStatus.LOADING;
                Trace.e("load new Admob UI inter ads");
                interstitial.loadAd(request);
            }
        });
    }

    /**
     * Runs on the current thread and is called only from code already on the UI thread: the
     * onAdClosed handler and the notifyLoadFailed runnable.
     */
    private void loadAd() {
        try {
            interLoadStatus = InterLoadStatus.LOADING;
            Trace.e("load new inter Admob ads");
            interstitial.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
        }
    }

    public void show(final AdInterActionShowCallback callback) {
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Checks the SDK's own loaded flag rather than interLoadStatus. The listener set
                // here replaces the one from create(). It keeps the same load handling and adds a
                // close handler that reports to the callback and starts the next load.
                if (interstitial.isLoaded()) {
                    interstitial.setAdListener(new AdListener() {

                        @Override
                        public void onAdClosed() {
                            Trace.e("Ads Admob Inter Close");
                            if (callback != null) {
                                callback.onAdClosed();
                            }
                            loadAd();
                        }

                        @Override
                        public void onAdOpened() {
                            Trace.e("onAdOpened Admob inter ads");
                        }

                        @Override
                        public void onAdLeftApplication() {
                            Trace.e("Admob onAdLeftApplication");
                        }

                        @Override
                        public void onAdLoaded() {
                            interLoadStatus = InterLoadStatus.LOADED;
                            if (listener != null) {
                                listener.onAdLoaded(interstitial);
                            }

                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            interLoadStatus = InterLoadStatus.FAILED;
                            if (listener != null) {
                                listener.onAdFailedToLoad("Admob Inter error  |code: " + errorCode);
                            }
                        }
                    });
                    Trace.d("Admob Interstitial try showing.........");
                    interstitial.show();
                } else {
                    // When nothing is ready, the callback still gets onAdClosed, so the caller's
                    // flow never waits for an ad that won't appear.
                    Trace.e("Interstitial Admob was not ready to be shown.");
                    if (callback != null) {
                        callback.onAdClosed();
                    }
                }
            }
        });
    }

    public void notifyLoadFailed() {
        Trace.e("Interstitial Admob was not ready to be shown -- count to retry: " + countFailed);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Counting happens on the UI thread. Calls one to three only count. The fourth
                // call and every later one start a reload, since the counter keeps growing.
                countFailed++;
                if (countFailed > 3) {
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
    }
}
