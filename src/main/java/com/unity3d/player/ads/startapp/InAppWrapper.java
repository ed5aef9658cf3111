package com.unity3d.player.ads.startapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.ads.banner.BannerInterface;
import com.startapp.android.publish.ads.banner.BannerListener;
import com.startapp.android.publish.ads.banner.banner3d.Banner3D;
import com.startapp.android.publish.ads.banner.bannerstandard.BannerStandard;
import com.startapp.android.publish.ads.splash.SplashConfig;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppAd.AdMode;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.VideoListener;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;
import com.startapp.android.publish.common.model.AdPreferences;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

/**
 * This class wraps StartApp logic (interstitials, banners and splash)
 * into simple instance methods.
 *
 */
public class InAppWrapper {

    private Activity activity;
    private StartAppAd startAppAd = null;
    private BannerInterface banner;
    /**
     * Result of the last show attempt. It is written on the UI thread and read by the caller of
     * showAd.
     */
    private boolean show = false;
    private boolean wasSplashShown = false;
    /**
     * Tracks banner visibility. It changes only on the UI thread and starts false, which matches
     * the hidden banner created in addBanner.
     */
    private boolean bVisible;

    /**
     * Enum which declares the different AdModes
     */
    public enum AdModeUnity {
        /**
         * Indices 1 to 5 map to the StartApp AdMode of the same name.
         */
        AUTOMATIC(1), FULLPAGE(2), OFFERWALL(3), REWARDED_VIDEO(4), OVERLAY(5);

        private int index;

        AdModeUnity(int index) {
            this.index = index;
        }

        /**
         * Get adMode by index for calling API from Unity
         *
         * @param index AdMode constant index in AdModeUnity enum
         * @return Returns adMode which be used to load appropriate ad from StartApp
         */
        public static StartAppAd.AdMode getByIndex(int index) {
            StartAppAd.AdMode adMode;
            // Any index outside 1 to 5, for example 0 or 9, falls back to AUTOMATIC.
            switch (index) {
                case 1:
                    adMode = AdMode.AUTOMATIC;
                    break;
                case 2:
                    adMode = AdMode.FULLPAGE;
                    break;
                case 3:
                    adMode = AdMode.OFFERWALL;
                    break;
                case 4:
                    adMode = AdMode.REWARDED_VIDEO;
                    break;
                case 5:
                    adMode = AdMode.OVERLAY;
                    break;
                default:
                    adMode = AdMode.AUTOMATIC;
            }
            return adMode;
        }
    }

    public InAppWrapper(final Activity activity) {
        this.activity = activity;
        startAppAd = new StartAppAd(activity);
    }

    /**
     * Load ad
     * adMode = AdMode.AUTOMATIC by default
     */
    public void loadAd() {
        loadAd(AdModeUnity.AUTOMATIC.index, new AdEventListener() {
            @Override
            public void onReceiveAd(Ad ad) {
                Trace.d("Loading StartApp onReceiveAd");
            }

            @Override
            public void onFailedToReceiveAd(Ad ad) {
                Trace.d("Loading StartApp onFailedToReceiveAd "+ad.getErrorMessage()+" | "+ad.getNotDisplayedReason());
            }
        });
    }

    /**
     * Load ad.
     *
     * @param adModeInteger is integer value of AdModes
     */
    public void loadAd(final Integer adModeInteger) {
        loadAd(adModeInteger, null);
    }

    /**
     * Load ad.
     * adMode = AdMode.AUTOMATIC by default
     *
     * @param callback is ad event listener that implements AdEventListener interface
     */
    public void loadAd(final AdEventListener callback) {
        loadAd(AdModeUnity.AUTOMATIC.index, callback);
    }

    /**
     * Load ad.
     *
     * @param adModeInteger is integer value of AdModes
     * @param callback      is ad event listener that implements AdEventListener interface
     */
    public void loadAd(final Integer adModeInteger, final AdEventListener callback) {
        // is3D is not passed on; every load ignores it.
        loadAd(adModeInteger, callback, false);
    }

    /**
     * Load ad.
     *
     * @param adModeInteger is integer value of AdModes
     * @param callback      is ad event listener that implements AdEventListener interface
     * @param is3D          not used
     */
    public void loadAd(final Integer adModeInteger,
                       final AdEventListener callback,
                       final Boolean is3D) {

        // The mode Integer is unboxed inside the runnable, so a null mode throws there on the UI
        // thread rather than here. The call returns before the load starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Loading StartApp Ad");
                AdMode adMode = AdModeUnity.getByIndex(adModeInteger);
                AdPreferences adPreferences = new AdPreferences();
                startAppAd.loadAd(adMode, adPreferences, callback);
            }
        });
    }

    /**
     * Check whether Ad is loaded or not
     *
     * @return True if ad is loaded otherwise returns False
     */
    public boolean isLoaded() {
        return startAppAd.isReady();
    }

    /**
     * Show Ad
     *
     * @return True if ad is shown otherwise returns False
     */
    public boolean showAd() {
        return showAd(null);
    }


    /**
     * Show Ad, then load the next one
     *
     * @param adModeInteger is integer value of AdModes for the next ad
     * @return True if ad is shown otherwise returns False
     */
    public boolean showAndLoad(Integer adModeInteger) {

        // Shows whatever is loaded now, then posts the next load; the load does not wait for the
        // ad to close.
        boolean isShow = showAd(null);
        loadAd(adModeInteger);
        return isShow;
    }

    /**
     * Show Ad
     *
     * @param adDisplayListener is ad event listener that implements AdDisplayListener interface
     * @return True if ad is shown otherwise returns False
     */
    public boolean showAd(final AdDisplayListener adDisplayListener) {
        return showAd(adDisplayListener, false);
    }

    /**
     * Show Ad on the UI thread
     *
     * @param adDisplayListener is ad event listener that implements AdDisplayListener interface
     * @param isOnBackPressed   whether show ad from onBackPressed() or not
     * @return True if ad is shown otherwise returns False
     */
    public boolean showAd(final AdDisplayListener adDisplayListener,
                          final boolean isOnBackPressed) {
        // A fresh lock is made per call. The caller holds it while posting, so the runnable cannot
        // enter and notify until wait() releases it, and the notify cannot be missed.
        final Object lock = new Object();
        synchronized (lock) {

            // On the UI thread, runOnUiThread runs this immediately. The monitor is reentrant, so
            // show is already set when the call returns and no wait happens.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        Trace.d("Showing StartApp Ad");
                        if (isOnBackPressed) {
                            show = onBackPressed(adDisplayListener, true);
                        } else {
                            show = startAppAd.showAd(adDisplayListener);
                        }
                        Trace.d("Show: " + String.valueOf(show));
                        lock.notify();
                    }
                }
            });

            // If not called from the UI thread, wait until the show attempt has finished
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Trace.e("StartApp", e);
                }
            }
            // show is a field, so its value persists between calls.
            return show;
        }
    }

    /**
     * Chosen over the public overload by its two arguments. The flag has no effect; this only
     * shows with the given listener.
     */
    private boolean onBackPressed(final AdDisplayListener listener, final boolean isOnBackPressed) {
        return startAppAd.showAd(listener);
    }


    /**
     * Show an ad on back press. A black frame covers the content while the ad is shown;
     * when the ad is hidden without a click the activity is finished.
     *
     * @param listener is ad event listener that implements AdDisplayListener interface
     */
    public boolean onBackPressed(final AdDisplayListener listener) {
        // Wraps the caller's listener and passes true so that the show goes through the private
        // overload.
        return showAd(new AdDisplayListener() {
            // Per-wrapper state: each back press gets its own click flag.
            boolean adClicked = false;

            @Override
            public void adNotDisplayed(Ad ad) {
                Log.v("Unity", "adNotDisplayed");
                if (listener != null) {
                    listener.adNotDisplayed(ad);
                }
            }

            @Override
            public void adHidden(Ad ad) {
                Log.v("Unity", "adHidden");
                if (listener != null) {
                    listener.adHidden(ad);
                }
                // A dismissal without a click finishes the activity. After a click, only the black
                // frame is removed and the activity stays.
                if (!adClicked) {
                    activity.finish();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
                            // Id 20 must match the id set on the frame in adDisplayed.
                            final FrameLayout frameLayout = (FrameLayout) parent.findViewById(20);
                            parent.removeView(frameLayout);
                        }
                    });
                }
            }

            @Override
            public void adDisplayed(Ad ad) {
                Log.v("Unity", "adDisplayed");
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
                        FrameLayout frameLayout = new FrameLayout(activity);
                        // Id 20 is how adHidden finds this frame again.
                        frameLayout.setId(20);
                        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                        // Full-size black frame over the content while the ad is up.
                        frameLayout.setBackgroundColor(Color.BLACK);
                        parent.addView(frameLayout);
                    }
                });
                if (listener != null) {
                    listener.adDisplayed(ad);
                }
            }

            @Override
            public void adClicked(Ad ad) {
                Log.v("Unity", "adClicked");
                if (listener != null) {
                    listener.adClicked(ad);
                }
                adClicked = true;
            }
        }, true);
    }

    /**
     * Show an ad on back press without an extra listener.
     */
    public boolean onBackPressed() {
        return onBackPressed(null);
    }

    public void quit(final String gameObjectName) {
    }

    /**
     * Indices: 1 AUTOMATIC, 2 STANDARD, 3 THREED.
     */
    private enum BannerType {
        AUTOMATIC(1), STANDARD(2), THREED(3);

        private int index;

        private BannerType(int index) {
            this.index = index;
        }

        /**
         * Get bannerType by index for calling API from Unity
         *
         * @param index BannerType constant index in BannerType enum
         * @return Returns bannerType which be used to load appropriate banner
         * from StartApp
         */
        public static BannerType getByIndex(int index) {
            // An unmatched index, for example 0 or 7, leaves the AUTOMATIC default.
            BannerType bannerType = BannerType.AUTOMATIC;
            for (int i = 0; i < BannerType.values().length; i++) {
                if (BannerType.values()[i].getIndex() == index) {
                    bannerType = BannerType.values()[i];
                }
            }
            return bannerType;
        }

        /**
         * Get index of banner type
         *
         * @return Index of BannerType
         */
        public int getIndex() {
            return index;
        }
    }

    /**
     * Create banner on the UI thread. The banner starts hidden.
     *
     * @param type     BannerType constant index (AUTOMATIC, STANDARD, THREED)
     * @param position position of banner ad
     */
    public void addBanner(final Integer type, final Integer position, final AdsListener listener) {

        // Runs on the UI thread; type and position must be non-null because they are unboxed here.
        // Position 1 places the banner at the bottom centre; every other value places it at the
        // top centre.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int height = 0;
                BannerType bannerType = BannerType.getByIndex(type);
                Trace.d("Adding StartApp Banner");
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                if (position == 1) {
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                } else
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                if (bannerType.getIndex() == BannerType.STANDARD.getIndex()) {
                    banner = new BannerStandard(activity);
                    activity.addContentView((BannerStandard) banner, layoutParams);
                    // Read right after addContentView and before any layout pass has measured the
                    // view.
                    height = ((BannerStandard) banner).getHeight();
                } else if (bannerType.getIndex() == BannerType.THREED.getIndex()) {
                    banner = new Banner3D(activity);
                    activity.addContentView((Banner3D) banner, layoutParams);
                    height = ((Banner3D) banner).getHeight();
                } else {
                    banner = new Banner(activity);
                    activity.addContentView((Banner) banner, layoutParams);
                    height = ((Banner) banner).getHeight();

                }
                // Hidden at creation; bVisible is cleared, so the next showBanner() will show
                // it.
                banner.hideBanner();
                bVisible = false;

                banner.setBannerListener(new BannerListener() {
                    @Override
                    public void onReceiveAd(View view) {
                        Trace.e(" Startapp banner is ready. Add it to your view if needed");
                    }

                    @Override
                    public void onFailedToReceiveAd(View view) {
                        Trace.e(" Startapp banner is onFailedToReceiveAd ");
                    }

                    @Override
                    public void onClick(View view) {
                    }
                });

                // Reported as soon as the view exists, not when StartApp delivers an ad.
                if (listener != null)
                    listener.onAdLoaded("Startapp Banner " + bannerType.getIndex() + " height: " + height);
            }
        });
    }


    public boolean isShowingBanner() {
        return bVisible;
    }

    /**
     * Hide banner if it's currently showing
     */
    public void hideBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The bVisible check makes repeated hides no-ops and keeps the flag in step.
                if (banner != null && bVisible) {
                    Trace.e("Hide Startapp Baner");
                    banner.hideBanner();
                    bVisible = false;
                } else {
                    Trace.e("Can't hide Startapp Baner - " + bVisible);
                }
            }
        });
    }

    /**
     * Show banner if it's currently hidden
     */
    public void showBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Mirrors hideBanner(): showing an already visible banner only logs.
                if (banner != null && !bVisible) {
                    banner.showBanner();
                    bVisible = true;
                    Trace.e("Show Startapp Baner");
                } else {
                    Trace.e("Can't Show Startapp Baner - " + bVisible);
                }
            }
        });

    }

    /**
     * Shows splash screen
     * Splash screen of StartApp shows only for the first time.
     * It will be ignored if it was already showed.
     */
    public void showSplash() {
        showSplash(new SplashConfig());
    }

    /**
     * Shows splash screen with custom config
     * <p/>
     * Splash screen of StartApp shows only for the first time.
     * It will be ignored if it was already showed.
     *
     * @param splashConfig
     */
    public void showSplash(SplashConfig splashConfig) {

        // The flag is per instance, so a new InAppWrapper can show the splash again.
        if (!wasSplashShown) {
            StartAppAd.showSplash(activity, null, splashConfig);
            wasSplashShown = true;
        }
    }

    /*
     *  Splash config methods
     */

    public SplashConfig setAppName(SplashConfig splashConfig, String appName) {
        return splashConfig.setAppName(appName);
    }

    public SplashConfig setLogo(SplashConfig splashConfig, byte[] logoByteArray) {
        return splashConfig.setLogo(logoByteArray);
    }

    public SplashConfig setTheme(SplashConfig splashConfig, Integer themeIndex) {
        return splashConfig.setTheme(SplashConfig.Theme.getByIndex(themeIndex));
    }

    public SplashConfig setOrientation(SplashConfig splashConfig, Integer orientationIndex) {
        return splashConfig.setOrientation(SplashConfig.Orientation.getByIndex(orientationIndex));
    }

    /**
     * Sets VideoListener from StartApp
     * This is Callback for video ads
     *
     * @param videoListener
     */
    public void setVideoListener(VideoListener videoListener) {
        startAppAd.setVideoListener(videoListener);
    }

    /**
     * StartApp Initialization
     * <p/>
     * Enable Return Ads
     * <p/>
     * Enable return ads to get ads in Return Actions. Those ads will be triggered when user
     * returns from Exit Ad or into the application from background.
     * Disable to ignore Return Ads
     *
     * @param accountIdAds
     * @param appIdAds
     * @param enableReturnAds  if it's set to true, returned ads will be enabled.
     *                         Set to false to disable returned ads
     */
    public void init(String accountIdAds, String appIdAds,
                     Boolean enableReturnAds) {
        Trace.d("Account ID: " + accountIdAds);
        Trace.d("App ID: " + appIdAds);
        Trace.d("Enable Return Ads: " + enableReturnAds);
        // The Boolean is unboxed, so null enableReturnAds throws.
        StartAppSDK.init(activity, accountIdAds, appIdAds, enableReturnAds);
    }

    /**
     * StartApp Initialization based AppID
     *
     *
     * Enable Return Ads
     *
     * Enable return ads to get ads in Return Actions. Those ads will be triggered when user
     * returns from Exit Ad or into the application from background.
     * Disable to ignore Return Ads
     */

    public void init(String appIdAds,
                     Boolean enableReturnAds) {
        Trace.d("App ID: " + appIdAds);
        Trace.d("Enable Return Ads: " + enableReturnAds);
        StartAppSDK.init(activity, appIdAds, enableReturnAds);

    }

}
