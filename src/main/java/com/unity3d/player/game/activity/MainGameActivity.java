package com.unity3d.player.game.activity;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.ads.Config;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.unity3d.player.ads.AdsExecute;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

public class MainGameActivity extends WebViewGameActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onBackPressed() {
		adsExecute.quit(null);
	}

	@Override
	public void buildParams(Uri.Builder builder) {
	}

	@Override
	public String getAdsLocation() {
		return getShared().getString("ADMOB_LOCATION", "popup stand start refresh".trim());
	}

	public static int banerHeight = 88;

	@Override
	public String getRewardVideoAdsLocation() {
		return getShared().getString("ADMOB_REWARD_LOCATION", "").trim();
	}

	public boolean isShowNotice() {
		boolean isShowNotice = getShared().getString("AGREE_NOTICE", "false").trim().equals("true");
		if (isShowNotice) {
			Trace.e("================= agree _NOTICE =================");
			return false;
		}

		isShowNotice = getShared().getString("SHOW_NOTICE", Config.IS_SHOW_NOTICE_LINK ? "true" : "false").trim().equals("true");

		if (isShowNotice) {
			Trace.e("================= SHOW_NOTICE =================");
		}

		return isShowNotice;
	}

	public void agreenotice() {
		getShared().edit().putString("AGREE_NOTICE", "true").commit();
	}

	@Override
	public boolean isRemovedBannerAds() {
		boolean isremovedBaner = getShared().getString("REMOVE_BANNER_ADS", "false").trim().equals("true");
		if (isremovedBaner) {
			Trace.e("================= RREMOVED BANNER ADS =================");
		}
		return isremovedBaner;
	}

	@Override
	public String getColonyAppId() {
		return getShared().getString("COLONY_APP_ID", Config.COLONY_APP_ID).trim();
	}

	@Override
	public String getColonyBanerAds() {
		return getShared().getString("COLONY_ZONE_BANNER", Config.COLONY_ZONE_BANNER).trim();
	}

	@Override
	public String getColonyInterAds() {
		return getShared().getString("COLONY_ZONE_INTER", Config.COLONY_ZONE_INTER).trim();
	}

	@Override
	public String getChartBootAppId() {
		return getShared().getString("CHARTBOOT_APP_ID", Config.CHARTBOOT_APP_ID).trim();
	}

	@Override
	public String getChartBootSignature() {
		return getShared().getString("CHARTBOOT_SIGNATURE", Config.CHARTBOOT_SIGNATURE).trim();
	}

	@Override
	public String getIronSourceAdsId() {
		return getShared().getString("IRONSOURCE_ADS_ID", Config.IRONSOURCE_ADS_ID).trim();
	}

	@Override
	public String getUnityAdsId() {
		return getShared().getString("UNITY_ADS_ID", Config.UNITY_ADS_ID).trim();
	}

	@Override
	public String getFacebookBanerAds() {
		return getShared().getString("YOUR_FBAD_UNIT_ID", Config.YOUR_FBAD_UNIT_ID).trim();
	}

	@Override
	public String getFacebookInterAds() {
		return getShared().getString("YOUR_FBAD_INTERSTITIAL_ID", Config.YOUR_FBAD_INTERSTITIAL_ID).trim();
	}

	@Override
	public String getOneSignalAppId() {
		return getShared().getString("ONE_SIGNAL_APP_ID", Config.ONE_SIGNAL_APP_ID).trim();
	}

	@Override
	public String getInterAds() {
		return getShared().getString("YOUR_AD_INTERSTITIAL_ID", Config.YOUR_AD_INTERSTITIAL_ID).trim();
	}

	@Override
	public String getBanerAds() {
		return getShared().getString("YOUR_AD_UNIT_ID", Config.YOUR_AD_UNIT_ID).trim();
	}

	@Override
	public String getAppAdsId() {
		return getShared().getString("APP_ADS_ID", Config.APP_ADS_ID).trim();
	}

	@Override
	public int getAdsPosition() {
		int position = 1;
		try {
			position = isUsingWeb() ? 0 : Integer.parseInt(getShared().getString("ADS_POS", "1").trim());
		} catch (Exception e) {
		}
		return position;
	}

	@Override
	public String getGoogleAnalytics() {
		return getShared().getString("ANALYTICS", "disable").trim();
	}

	public boolean showInterStart() {

		try {
			String locationAll = getAdsLocation();
			Trace.e("locationAll: " + locationAll);
			if (locationAll.contains("start")) {
				return true;
			}
		} catch (Exception ex) {

		}

		return false;
	}

	private boolean isRewardShow = false;

	@Override
	protected void intitActivityController() {
		Trace.d("========== intitActivityController   =========");

		adsExecute = new AdsExecute(this, new AdsListener() {
			@Override
			public void onAdLoaded(final Object obj) {
				if (obj instanceof RewardedVideoAd) {

					Trace.i("===========RewardedVideoAd onAdLoaded");
					if (!isRewardShow) {
						isRewardShow = true;
						adsExecute.actionUtilsRewarad("begin");
					}

				} else if (obj instanceof String) {
					Trace.i("=========== onAdLoaded  " + obj.toString());
					// posted: some banners mark themselves loaded only after this call returns
					getWindow().getDecorView().post(new Runnable() {
						@Override
						public void run() {
							adsExecute.showBanner();
						}
					});
				} else {
					Trace.i("=========== onAdLoaded Undefine ");
				}
			}

			@Override
			public void onAdFailedToLoad(final String str) {
				Trace.e("============== onAdFailedToLoad: " + str);
			}

			@Override
			public void loadDone() {
				Trace.d("========== AdsExecute loadDone");
			}

		});

	}

	protected String getGame() {
		return getShared().getString("GAMES", Config.ADD_GAMES).trim();
	}
}
