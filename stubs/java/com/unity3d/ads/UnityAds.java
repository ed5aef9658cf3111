/* Stand-in for the Unity Ads SDK's UnityAds: initialize with a game id makes ads ready and reports
 * onUnityAdsReady, without one onUnityAdsError; show reports onUnityAdsStart then onUnityAdsFinish
 * and leaves ads not ready until the next initialize. Every report is posted to the main looper
 * and goes to the listeners added at that time. Debug mode is not kept. */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class UnityAds {
    /* The placement named in the ready report; isReady answers alike for every placement. */
    private static final String PLACEMENT = "video";

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();
    private static boolean ready;

    public enum FinishState {
        COMPLETED
    }

    public enum UnityAdsError {
        INVALID_ARGUMENT
    }

    private UnityAds() {
    }

    public static void initialize(Activity activity, String gameId, boolean testMode) {
        // Only a null or blank game id fails here, and testMode is ignored, unlike Unity Ads,
        // which checks the id with its service and serves test ads in test mode.
        final boolean ok = gameId != null && !gameId.trim().isEmpty();
        post(() -> {
            ready = ok;
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                if (ok) {
                    listener.onUnityAdsReady(PLACEMENT);
                } else {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                }
            }
        });
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public static void addListener(IUnityAdsListener listener) {
        listeners.add(listener);
    }

    public static void removeListener(IUnityAdsListener listener) {
        listeners.remove(listener);
    }

    public static boolean isReady(String placementId) {
        return ready;
    }

    public static void show(Activity activity, final String placementId) {
        if (!ready) {
            return;
        }
        ready = false;
        post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsStart(placementId);
            }
        });
        post(() -> {
            for (IUnityAdsListener listener : new ArrayList<>(listeners)) {
                listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
