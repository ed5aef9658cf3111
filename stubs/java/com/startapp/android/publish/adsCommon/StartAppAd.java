/* Stand-in for the StartApp ad SDK's interstitial: every load succeeds, a shown ad is spent. */
package com.startapp.android.publish.adsCommon;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;

public class StartAppAd extends Ad {

    private volatile boolean ready;

    public StartAppAd(Context context) {
    }

    /** Loads on the main looper and then tells the listener, if any. */
    public void loadAd(AdMode mode, AdPreferences preferences, final AdEventListener listener) {
        // Mode and preferences are ignored and every load succeeds, unlike the SDK, where a load
        // can fail with onFailedToReceiveAd.
        post(() -> {
            ready = true;
            if (listener != null) {
                listener.onReceiveAd(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** A ready ad reports displayed, then hidden; otherwise not displayed. Returns whether it showed. */
    public boolean showAd(final AdDisplayListener listener) {
        if (!ready) {
            post(() -> {
                if (listener != null) {
                    listener.adNotDisplayed(this);
                }
            });
            return false;
        }
        ready = false;
        // adClicked never comes here, while the SDK reports clicks.
        post(() -> {
            if (listener != null) {
                listener.adDisplayed(this);
            }
        });
        post(() -> {
            if (listener != null) {
                listener.adHidden(this);
            }
        });
        return true;
    }

    /** No splash is drawn. */
    public static void showSplash(Activity activity, Bundle savedInstanceState, SplashConfig config) {
    }

    public void setVideoListener(VideoListener listener) {
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public enum AdMode {
        AUTOMATIC, FULLPAGE, OFFERWALL, REWARDED_VIDEO, OVERLAY
    }
}
