/*
 * Wraps the Unity Ads SDK behind IAdsManager for one activity. The constructor initializes the SDK
 * with the activity's game ID and registers a listener that forwards ready and error events to the
 * AdsListener. It also builds a 320x50 banner, adds it hidden to the content view at a position
 * chosen by a code, and starts its load. showBanner and hideBanner then only flip that banner's
 * visibility on the UI thread, gated by bannerLoaded (set by the banner callback) and isShowing.
 * showInter swaps in a listener that reports the close to its caller, then shows the "video"
 * placement; interLoadFailed is set by either listener's error callback.
 */
package com.unity3d.player.ads.unity;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;
import com.unity3d.services.core.misc.Utilities;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class UnityAdsManager implements IAdsManager {
    private BaseAndroidActivity activity;
    /**
     * Set to true only by onBannerLoaded and never cleared, so once the banner has loaded it stays
     * ready for showBanner.
     */
    private boolean bannerLoaded;
    private BannerView bannerView;
    /**
     * True after showBanner made the banner visible; hideBanner acts only while this is set.
     */
    private boolean isShowing;
    /**
     * The SDK listener this manager last registered; showInter removes it before adding its own.
     */
    private IUnityAdsListener myAdsListener;
    private final String banner = "banner";
    private final String inter = "video";
    /**
     * Set by onUnityAdsError in both listeners, cleared in the constructor setup and at each
     * showInter that finds the ad ready.
     */
    private boolean interLoadFailed;
    private AdsListener listener;

    public void hideBanner() {
        if (this.isShowing && this.bannerView != null) {
            // isShowing is cleared before the UI post, as showBanner sets it, so a showBanner
            // called straight after still queues its show.
            this.isShowing = false;
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                    UnityAdsManager.this.bannerView.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * When the game ID was blank or "disable" the constructor creates no banner, so this stays
     * false.
     */
    public boolean bannerReady() {
        return this.bannerLoaded && this.bannerView != null;
    }

    /**
     * Asks the SDK directly on each call; no readiness is cached here.
     */
    public boolean interReady() {
        return UnityAds.isReady(this.inter);
    }

    public boolean interLoadFailed() {
        return this.interLoadFailed;
    }

    public void notifyLoadFailed() {
    }

    /**
     * The banner was already attached as INVISIBLE by the constructor, so showing it only changes
     * visibility; when not ready, isShowing keeps its old value.
     */
    public void showBanner() {
        if (bannerReady()) {
            this.isShowing = true;
            Trace.d("Banner Unity is showing  ");
            Utilities.runOnUiThread(new Runnable() {
                public void run() {
                    UnityAdsManager.this.bannerView.setVisibility(View.VISIBLE);
                }
            });
            return;
        }
        Trace.d("Banner Unity not ready");
    }

    /**
     * The callback's onAdClosed runs once the SDK reports the ad finished, or at once if the
     * placement is not ready; the error handler below only sets interLoadFailed.
     */
    public void showInter(final AdInterActionShowCallback callback) {
        if (UnityAds.isReady(this.inter)) {
            this.interLoadFailed = false;
            if (this.myAdsListener != null) {
                // After this removal the constructor's listener no longer receives events, so
                // ready and error events from then on do not reach the AdsListener.
                UnityAds.removeListener(this.myAdsListener);
            }
            this.myAdsListener = new IUnityAdsListener() {
                public void onUnityAdsReady(String placementId) {
                    Trace.d("onUnityAdsReady. - placementId: " + placementId);
                }

                public void onUnityAdsStart(String placementId) {
                    Trace.d("onUnityAdsStart - placementId: " + placementId);
                }

                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    Trace.d("onUnityAdsFinish - placementId: " + placementId + " - finishState: " + finishState);
                    callback.onAdClosed();
                }

                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    Trace.e("onUnityAdsError: " + message);
                    UnityAdsManager.this.interLoadFailed = true;
                }
            };
            Trace.d("UNITY Interstitial try showing.........");
            // The listener is added before show so the finish event of this show reaches the
            // callback.
            UnityAds.addListener(this.myAdsListener);
            UnityAds.show(this.activity, this.inter);
            return;
        }
        Trace.e("Interstitial Unity was not ready to be shown.");
        callback.onAdClosed();
    }

    public UnityAdsManager(BaseAndroidActivity _activity, AdsListener _listener) {
        this.activity = _activity;
        this.listener = _listener;
        String unityGameID = this.activity.getUnityAdsId();
        // A blank ID, or "disable" after trimming, skips every step below, leaving bannerView null
        // and no SDK listener registered.
        if (!StringUtils.isBlank(unityGameID) && !"disable".equals(unityGameID.trim())) {
            this.interLoadFailed = false;
            final int positionCode = this.activity.getAdsPosition();
            // Forwards each placement's ready event as onAdLoaded with the placement ID, and each
            // error as onAdFailedToLoad after setting interLoadFailed.
            this.myAdsListener = new IUnityAdsListener() {
                public void onUnityAdsReady(String placementId) {
                    Trace.d("onUnityAdsReady. - placementId: " + placementId);
                    if (UnityAdsManager.this.listener != null) {
                        UnityAdsManager.this.listener.onAdLoaded("Unity loaded " + placementId);
                    }
                }

                public void onUnityAdsStart(String placementId) {
                    Trace.d("onUnityAdsStart - placementId: " + placementId);
                }

                public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
                    Trace.d("onUnityAdsFinish - placementId: " + placementId + " - finishState: " + finishState);
                }

                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    Trace.e("onUnityAdsError: " + message);
                    UnityAdsManager.this.interLoadFailed = true;
                    if (UnityAdsManager.this.listener != null) {
                        UnityAdsManager.this.listener.onAdFailedToLoad("UnityAds ERROR: " + message);
                    }
                }
            };
            // Registered before initialize so ready events raised during initialization are
            // caught.
            UnityAds.addListener(this.myAdsListener);
            // Debug logging follows Trace.enableLog, and test mode follows Trace.isTestAdsMode.
            UnityAds.setDebugMode(Trace.enableLog());
            UnityAds.initialize(this.activity, unityGameID, Trace.isTestAdsMode());
            this.bannerView = new BannerView(this.activity, this.banner, new UnityBannerSize(320, 50));
            this.bannerView.setListener(new BannerView.IListener() {
                public void onBannerLoaded(BannerView view) {
                    UnityAdsManager.this.bannerLoaded = true;
                    if (UnityAdsManager.this.listener != null) {
                        UnityAdsManager.this.listener.onAdLoaded(" Unity onBannerLoaded");
                    }
                }

                public void onBannerLeftApplication(BannerView view) {
                }

                // Only reports the failure; bannerLoaded stays false, so showBanner will keep
                // declining.
                public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
                    if (UnityAdsManager.this.listener != null) {
                        UnityAdsManager.this.listener.onAdFailedToLoad(" Unity onBannerFailedToLoad |code: " + errorInfo.errorMessage);
                    }
                }

                public void onBannerClick(BannerView view) {
                }
            });
            // The view must be added on the UI thread. It starts INVISIBLE, and hideBanner later
            // uses GONE instead.
            this.activity.runOnUiThread(new Runnable() {
                public void run() {
                    FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Gravity mapping: 0 top-center, 1 bottom-center, 2 top-left, 3 top-right, 4
                    // bottom-left, 5 bottom-right. Any other code falls back to top-center.
                    if (positionCode == 0) {
                        adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    } else if (positionCode == 1) {
                        adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else if (positionCode == 2) {
                        adParams.gravity = Gravity.TOP | Gravity.LEFT;
                    } else if (positionCode == 3) {
                        adParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    } else if (positionCode == 4) {
                        adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    } else if (positionCode == 5) {
                        adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    } else {
                        adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    UnityAdsManager.this.bannerView.setVisibility(View.INVISIBLE);
                    UnityAdsManager.this.activity.addContentView(UnityAdsManager.this.bannerView, adParams);
                }
            });
            this.bannerView.load();
        }
    }

    /**
     * Builds a separate 468x60 banner, centers it in the llBannerPlayer layout of the given
     * activity, and removes it again if its load fails. Returns true in every case, even when the
     * load throws.
     */
    public boolean showRectangleBanerAds(Activity activity) {
        final LinearLayout layout;
        final BannerView adViewBanner = new BannerView(activity, this.banner, new UnityBannerSize(468, 60));
        layout = (LinearLayout) activity.findViewById(R.id.llBannerPlayer);
        layout.setGravity(Gravity.CENTER);
        layout.addView(adViewBanner);
        try {
            adViewBanner.load();
            adViewBanner.setListener(new BannerView.IListener() {
                public void onBannerLeftApplication(BannerView view) {
                }

                public void onBannerFailedToLoad(BannerView view, BannerErrorInfo errorInfo) {
                    layout.removeView(adViewBanner);
                }

                public void onBannerClick(BannerView view) {
                }

                public void onBannerLoaded(BannerView view) {
                }
            });
        } catch (Exception e) {
            Trace.e("showRectangleBanerAds Unity  localException " + e.getMessage());
        }
        return true;
    }
}
