/*
 * Creates one AdMob banner view, attaches it to the activity's content at an edge or corner chosen
 * by a position code, and loads it. Separately, it can place a medium rectangle ad into a layout
 * of a given activity. View work is posted with runOnUiThread, so adView stays null until the
 * creating runnable has run, and loadAd, show, hide and destroy rely on being queued after it.
 * Load results reach the AdsListener and set bannerLoaded. isShowing records the visibility last
 * asked for, so repeated show or hide calls queue no extra work.
 */
package com.unity3d.player.ads.google;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class AdmobBanner {
    /**
     * Position codes are compared one by one in create(), and any other value gets the same
     * top-centre placement as POSITION_TOP.
     */
    public static final int POSITION_TOP          = 0;
    public static final int POSITION_BOTTOM       = 1;
    public static final int POSITION_TOP_LEFT     = 2;
    public static final int POSITION_TOP_RIGHT    = 3;
    public static final int POSITION_BOTTOM_LEFT  = 4;
    public static final int POSITION_BOTTOM_RIGHT = 5;

    private Activity        activity;
    /**
     * Set only from the ad's onAdLoaded callback and never cleared, so it reports whether any load
     * has succeeded.
     */
    private boolean         bannerLoaded;
    /**
     * Changed on the calling thread before the UI runnable runs, so it reflects the requested
     * state rather than the view's current visibility.
     */
    private boolean         isShowing;
    private AdView          adView;
    private String          bannerId;
    private AdsListener     listener;

    public AdmobBanner(Activity activity, AdsListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only exceptions thrown on the calling thread are caught here; work inside the posted
     * runnables runs later on the UI thread. Because create() posts its runnable first, the
     * runnable from loadAd() runs after adView is assigned.
     */
    public void createAndLoad(String publisherId, final AdSize adSize, final int positionCode) {
        try {
            create(publisherId, adSize, positionCode);
            Trace.d("Admob Baner publisherId " + publisherId);
            loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Trace.e("Banner createAndLoad", e);
        }
    }

    private void create(final String publisherId, final AdSize adSize,
            final int positionCode) {
        // Kept for showRectangleBanerAds, which reuses the same ad unit id for its rectangle view.
        bannerId = publisherId;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adView = new AdView(activity);
                adView.setBackgroundColor(Color.TRANSPARENT);
                adView.setAdUnitId(publisherId);
                adView.setAdSize(adSize);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (listener != null) {
                            listener.onAdLoaded("Admob Banner height: " + adView.getHeight());
                        }
                        bannerLoaded = true;
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // A failed load only notifies the listener. bannerLoaded keeps its value,
                        // and nothing here retries.
                        if (listener != null) {
                            listener.onAdFailedToLoad("Admob Baner failed errorCode: " + errorCode);
                        }
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                if (positionCode == POSITION_TOP) {
                    adParams.gravity = Gravity.TOP | Gravity.CENTER;
                } else if (positionCode == POSITION_BOTTOM) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
                } else if (positionCode == POSITION_TOP_LEFT) {
                    adParams.gravity = Gravity.TOP | Gravity.LEFT;
                } else if (positionCode == POSITION_TOP_RIGHT) {
                    adParams.gravity = Gravity.TOP | Gravity.RIGHT;
                } else if (positionCode == POSITION_BOTTOM_LEFT) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                } else if (positionCode == POSITION_BOTTOM_RIGHT) {
                    adParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                } else {
                    adParams.gravity = Gravity.TOP | Gravity.CENTER;
                }
                // Added invisible so the banner stays hidden until show(), even after its ad
                // loads.
                adView.setVisibility(View.INVISIBLE);
                activity.addContentView(adView, adParams);
            }
        });
    }

    /**
     * Builds a second AdView, separate from adView, and adds it to the given activity's
     * llBannerPlayer layout. The lookup and addView run directly on the calling thread, so this
     * must be called on the UI thread. It returns true once the request is made, whatever the load
     * later does, and a failed load removes the view again.
     */
    public boolean showRectangleBanerAds(final Activity activity) {
        final AdView adViewBanner = new AdView(activity);
        adViewBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adViewBanner.setAdUnitId(bannerId);
        final LinearLayout layout = (LinearLayout) activity.findViewById(R.id.llBannerPlayer);
        layout.setGravity(Gravity.CENTER);
        layout.addView(adViewBanner);
        try {
            adViewBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adViewBanner.setEnabled(true);

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Trace.e("showRectangleBanerAds Admob can't load -- ");
                    layout.removeView(adViewBanner);
                }
            });
            adViewBanner.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            Trace.e("showRectangleBanerAds Admob  localException " + e.getMessage());
        }
        return true;
    }

    public void loadAd(final AdRequest request) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Admob Baner loadAd() on Android");
                try {
                    // The null check covers a loadAd call made when create() has not set up the
                    // view.
                    if (adView != null) {
                        adView.loadAd(request);
                    }
                } catch (Exception e) {
                    Trace.e("Banenr loadAd", e);
                }
            }
        });
    }

    public boolean bannerLoaded() {
        return bannerLoaded;
    }

    public void show() {
        // Skips when the view doesn't exist yet or a show is already requested, so calling it
        // repeatedly queues nothing extra.
        if (adView == null || isShow()) {
            return;
        }
        isShowing = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Admob Baner show() on Android");
                adView.setVisibility(View.VISIBLE);
                // resume() here and pause() in hide() pair with the visibility changes, so the ad
                // view is paused while the banner is gone.
                adView.resume();
            }
        });
    }

    public void hide() {
        if (adView == null || !isShow()) {
            return;
        }
        // Cleared before the UI runnable runs, as show() sets it, so a show() in the meantime
        // still queues its show.
        isShowing = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Admob Baner hide() on Android");
                // GONE, unlike the INVISIBLE used at creation, also frees the banner's layout
                // space.
                adView.setVisibility(View.GONE);
                adView.pause();
            }
        });
    }

    public void destroy() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Admob Baner destroy() on Android");
                adView.destroy();
                // Removing the view from its parent detaches it from the activity content it was
                // added to in create().
                ViewParent viewParent = adView.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(adView);
                }
            }
        });
    }

    public boolean isShow() {
        return isShowing;
    }

}
