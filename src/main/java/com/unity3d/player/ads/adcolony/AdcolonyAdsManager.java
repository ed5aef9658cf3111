/*
 * Wraps the AdColony SDK behind IAdsManager: the constructor reads the app and zone IDs from the
 * activity, configures the SDK with whichever zones are usable, and starts loading a banner and an
 * interstitial. Loaded ads are kept in fields that showBanner, hideBanner, interReady and
 * showInter read, while SDK callbacks fill, clear and reload them, so an interstitial is requested
 * again after each close or expiry. Load results go to the AdsListener, and view changes are
 * posted to the activity's UI thread.
 */
package com.unity3d.player.ads.adcolony;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdSize;
import com.adcolony.sdk.AdColonyAdView;
import com.adcolony.sdk.AdColonyAdViewListener;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.unity3d.player.ads.AdInterActionShowCallback;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.BaseAndroidActivity;
import com.unity3d.player.ads.IAdsManager;
import com.unity3d.player.ads.StringUtils;
import com.unity3d.player.ads.Trace;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class AdcolonyAdsManager implements IAdsManager {
    private BaseAndroidActivity activity;
    private AdsListener listener;
    private  String   interId = "";
    private  String   bannerId = "";
    AdColonyAdView adColonyAdView;
    AdColonyInterstitial adColonyInterstitial;
    AdColonyInterstitialListener adColonyInterstitialListener;
    AdInterActionShowCallback callback;
    /**
     * Only ever grows: notifyLoadFailed increments it on the UI thread and nothing resets it.
     */
    private int countFailed;
    /**
     * Requested banner visibility; it starts false to match the view being added INVISIBLE.
     */
    private boolean isShowing;
    /**
     * Set when the zone reports no fill and cleared by each loadInter call.
     */
    private boolean interLoadFailed;

    public AdcolonyAdsManager(BaseAndroidActivity _activity, AdsListener _listener) {
        this.activity = _activity;
        this.listener = _listener;
        String colonyAppId = activity.getColonyAppId();
        bannerId = activity.getColonyBanerAds();
        interId = activity.getColonyInterAds();
        // A blank or "disable" app ID leaves the SDK unconfigured and nothing requested, though
        // the zone fields are already stored.
        if (StringUtils.isBlank(colonyAppId) || "disable".equals(colonyAppId.trim())) {
            return;
        }
        // havingBanner and havingInter stay true when the matching zone ID is blank or "disable",
        // and true means that ad type is skipped below.
        boolean havingBanner = true;
        boolean havingInter = true;
        if(!StringUtils.isBlank(bannerId) && !"disable".equals(bannerId.trim())) {
            havingBanner = false;
        }
        if(!StringUtils.isBlank(interId) && !"disable".equals(interId.trim())) {
            havingInter = false;
        }

        // Only usable zone IDs are passed; e.g. bannerId "" and interId "z1" give havingBanner
        // true and havingInter false, so configure gets interId alone and only the interstitial is
        // requested. When both are skipped, configure is not called.
        if(havingBanner && !havingInter) {
            AdColony.configure(activity,colonyAppId,interId);
        } else if(!havingBanner && havingInter) {
            AdColony.configure(activity,colonyAppId,bannerId);
        } else if(!havingBanner && !havingInter) {
            AdColony.configure(activity,colonyAppId,bannerId,interId);
        }


        if (havingBanner) {
            Trace.e(" AdcolonyAdsManager ignore banner");
        } else {
            requestBanner(activity.getAdsPosition());
        }
        if(havingInter) {
            Trace.e(" AdcolonyAdsManager ignore inter");
        } else {
            requestInter();
        }
    }

    /**
     * The listener is built once and reused by every loadInter call, so it must exist before the
     * first request.
     */
    private void requestInter() {
        adColonyInterstitialListener = new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial adcolonyinterstitial) {
                // Storing the fill is what makes interReady return true.
                adColonyInterstitial = adcolonyinterstitial;
                Trace.d(" AdcolonyAdsManager onRequestFilled");
                if(listener != null) {
                    listener.onAdLoaded(adColonyInterstitial);
                }
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                // No retry here; a new request comes from onClosed, onExpiring or
                // notifyLoadFailed.
                interLoadFailed = true;
                if(listener != null) {
                    listener.onAdFailedToLoad("AdcolonyAdsManager inter onRequestNotFilled " +zone.getZoneID());
                }
            }

            @Override
            public void onOpened(AdColonyInterstitial ad) {
                Trace.d(" AdcolonyAdsManager onOpened");
            }

            @Override
            public void onExpiring(AdColonyInterstitial ad) {
                Trace.d(" AdcolonyAdsManager onExpiring");
                // An expired ad can no longer show, so it is dropped and the next one requested.
                adColonyInterstitial = null;
                loadInter();
            }
            @Override
            public void onClicked(AdColonyInterstitial ad) {
            }


            @Override
            public void onClosed(AdColonyInterstitial ad) {
                // The caller stored by showInter is notified once and then cleared, so a later
                // close cannot repeat the notification; the next interstitial is then requested.
                if(callback != null) {
                    callback.onAdClosed();
                    callback = null;
                }
                loadInter();
            }
        };
        loadInter();
    }

    private void requestBanner(final int positionCode) {
        // The filled view is added once, hidden, with a gravity from positionCode: 0 top-centre, 1
        // bottom-centre, 2 top-left, 3 top-right, 4 bottom-left, 5 bottom-right, any other value
        // top-centre; e.g. 4 gives BOTTOM|LEFT.
        AdColony.requestAdView(bannerId, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(AdColonyAdView ad) {
                adColonyAdView = ad;
                if(listener != null) {
                    listener.onAdLoaded("AdcolonyAdsManager banner onRequestFilled height: " + adColonyAdView.getHeight());
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        if(positionCode == 0) {
                            adParams.gravity = Gravity.TOP |Gravity.CENTER_HORIZONTAL;
                        } else if (positionCode == 1) {
                            adParams.gravity = Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL;
                        } else if (positionCode == 2) {
                            adParams.gravity = Gravity.TOP |Gravity.LEFT;
                        }  else if (positionCode == 3) {
                            adParams.gravity = Gravity.TOP |Gravity.RIGHT;
                        }  else if (positionCode == 4) {
                            adParams.gravity = Gravity.BOTTOM |Gravity.LEFT;
                        }  else if (positionCode == 5) {
                            adParams.gravity = Gravity.BOTTOM |Gravity.RIGHT;
                        }  else {
                            adParams.gravity = Gravity.TOP |Gravity.CENTER_HORIZONTAL;
                        }

                        // Added invisible so it appears only after showBanner is called.
                        adColonyAdView.setVisibility(View.INVISIBLE);
                        activity.addContentView(adColonyAdView, adParams);
                    }
                });
            }



            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                if(listener != null) {
                    listener.onAdFailedToLoad(" AdcolonyAdsManager banner onRequestNotFilled " +zone.getZoneID());
                }
            }
        },AdColonyAdSize.BANNER);
    }






    @Override
    public boolean showRectangleBanerAds(Activity activity) {
        AdColony.requestAdView(bannerId, new AdColonyAdViewListener() {
            @Override
            public void onRequestFilled(final AdColonyAdView adViewBanner) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayout layout = (LinearLayout) activity.findViewById(R.id.llBannerPlayer);
                        layout.setGravity(Gravity.CENTER);
                        layout.addView(adViewBanner);
                    }
                });

            }
        },AdColonyAdSize.MEDIUM_RECTANGLE);
        return true;
    }

    @Override
    public void hideBanner() {
        // Returns early when no banner has loaded or it is already hidden; GONE also frees its
        // layout space, unlike the INVISIBLE state it starts in.
        if(adColonyAdView == null || !isShowing) {
            return;
        }
        isShowing = false;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Adcolony Baner Hide() on Android");
                adColonyAdView.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void showBanner() {
        if(adColonyAdView == null || isShowing) {
            return;
        }
        // The flag flips on the calling thread before the runnable is posted, so a second show
        // call is ignored even if the first has not run yet.
        isShowing = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trace.d("Calling Adcolony Baner show() on Android");
                adColonyAdView.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public boolean bannerReady() {
        return adColonyAdView != null;
    }

    @Override
    public boolean interLoadFailed() {
        return interLoadFailed;
    }

    @Override
    public boolean interReady() {
        return adColonyInterstitial != null;
    }

    @Override
    public void showInter(AdInterActionShowCallback callback) {
        // The reference is cleared right after show so interReady turns false and the same ad
        // cannot be shown twice; the next one is requested in onClosed. With nothing loaded, the
        // callback is told closed at once so the caller can continue.
        if(interReady()) {
            this.callback = callback;
            adColonyInterstitial.show();
            adColonyInterstitial = null;
        } else if(callback != null) {
            callback.onAdClosed();
        }
    }

    private void loadInter() {
        // Clearing the flag first means interLoadFailed reflects only the latest request.
        interLoadFailed = false;
        AdColony.requestInterstitial(interId, adColonyInterstitialListener);
    }



    @Override
    public void notifyLoadFailed() {
        Trace.e("AdcolonyAdsManager inter was not ready to be shown -- count to retry: " + countFailed);
        // The counter changes on the UI thread, so the logged count is the value before this
        // call's increment. Since it is never reset, every call from the fourth onward reloads.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                countFailed ++;
                // reload only once more than 3 failures have been counted
                if(countFailed > 3) {
                    loadInter();
                }
            }
        });


    }
}
