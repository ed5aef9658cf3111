/*
 * Loads and shows a rewarded video for one ad unit through the SDK's shared rewarded video
 * instance. Init must run first. On the UI thread it fetches the instance, installs a listener
 * that forwards only load success and failure to the AdsListener, and starts the first load.
 * showAndLoad then shows the video if it is ready and requests the next one. The reward, open,
 * close and completion events are received but do nothing.
 */
package com.unity3d.player.ads.google;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

public class AdmobRewardVideo{

    private RewardedVideoAd mRewardedVideoAd;
    private final String   adUnitId;
    private Activity        activity;
    private AdsListener     listener;
    
    public AdmobRewardVideo(Activity activity, AdsListener listener, String adUnitId) {
        this.activity = activity;
        this.listener = listener;
        this.adUnitId=adUnitId;
    }

    public void Init() {

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK hands out one shared rewarded instance, and the listener set next is
                // where its events arrive.
                mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
                mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                    @Override
                    public void onRewarded(RewardItem reward) {
                       
                    }

                    @Override
                    public void onRewardedVideoAdLeftApplication() {
                       
                    }

                    @Override
                    public void onRewardedVideoAdClosed() {
                       
                    }

                    @Override
                    public void onRewardedVideoAdOpened() {
                       
                    }

                    @Override
                    public void onRewardedVideoStarted() {
                       
                    }

                    @Override
                    public void onRewardedVideoAdFailedToLoad(int errorCode) {
                        if (listener != null)
                        {
                            listener.onAdFailedToLoad("Admob Reward error  |code: " + errorCode);
                        }
                    }

                    @Override
                    public void onRewardedVideoAdLoaded() {
                        if (listener != null)
                        {
                            listener.onAdLoaded(mRewardedVideoAd);
                        }
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                       
                    }
                });
                loadAd();

            }
        });
    }

    private void loadAd() {

        // Before Init's runnable has run the field is null, so the load is skipped and only
        // logged.
        if (mRewardedVideoAd == null) {
            Trace.e("mRewardedVideoAd is null");
        } else {
            Trace.d("Admob reward publisherId " + adUnitId);
            mRewardedVideoAd.loadAd(adUnitId,new AdRequest.Builder().build());
        }
    }

    public boolean isLoaded() {
        // False until Init's runnable has set the instance and a load has completed.
        return mRewardedVideoAd!=null&&mRewardedVideoAd.isLoaded();
    }

    private void show() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            if (mRewardedVideoAd.isLoaded()) 
                {
                mRewardedVideoAd.show();    
                    Trace.d("mRewardedVideoAd show.");
                }
            else
                {
                Trace.d("mRewardedVideoAd was not ready to be shown.");
                }
            }
        });
    }

    public void showAndLoad() {

        // show() only posts its work to the UI thread, while loadAd() runs at once on the calling
        // thread. So the new load can be requested before the posted show checks isLoaded.
        show();
        loadAd();
    }

    public void destroy() {
       
    }
}
