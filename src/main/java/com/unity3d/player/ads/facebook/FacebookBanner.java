/*
 * Places one Facebook banner in the activity's content, at a corner or edge chosen by a position
 * code, and keeps it invisible until show(). show() and hide() then toggle its visibility.
 * createAndLoad must run first: create() records the ad unit id and posts the building of the view
 * to the UI thread, and loadAd() posts the load after it, so the view exists when the load runs.
 * The isShowing flag is kept on the calling thread, so repeated show or hide calls post nothing. A
 * separate medium-rectangle ad can be placed in another activity's layout with the same ad unit
 * id.
 */
package com.unity3d.player.ads.facebook;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.unity3d.player.ads.AdsListener;
import com.unity3d.player.ads.Trace;

import wrakeck.comze.watch.xfl.nfl.ncaaf.afl.nba.nhl.streaming.R;

public class FacebookBanner {
	private Activity activity;
	private AdView adView;
	private AdsListener listener;
	private String bannerId;
	private boolean bannerLoaded;
	private boolean isShowing;

	public FacebookBanner(Activity activity, AdsListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void createAndLoad(String adUnitId, int positionCode) {
		// Exceptions thrown while posting the work are logged and swallowed. Exceptions thrown
		// later inside the posted runnables are not caught here.
		try {
			this.create(adUnitId, positionCode);
			this.loadAd();
		} catch (Exception e) {
			Trace.e("FacebookBanner createAndLoad", e);
		}
	}

	private void create(final String adUnitId, final int positionCode) {
		this.bannerId = adUnitId;
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				FacebookBanner.this.adView = new AdView(activity, adUnitId, AdSize.BANNER_HEIGHT_50);
				Trace.d("Facebook Baner adUnitId " + adUnitId);
				// Transparent, so the slot shows no colour before the ad fills it.
				FacebookBanner.this.adView.setBackgroundColor(Color.TRANSPARENT);
				FacebookBanner.this.adView.setAdListener(new AdListener() {

					@Override
					public void onLoggingImpression(Ad ad) {
					}

					@Override
					public void onError(Ad ad, AdError adError) {
						if (FacebookBanner.this.listener != null) {
							FacebookBanner.this.listener.onAdFailedToLoad("Facebook Baner ERROR: " + adError.getErrorMessage() + " |code: " + adError.getErrorCode());
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {
						if (FacebookBanner.this.listener != null) {
							FacebookBanner.this.listener.onAdLoaded("Facebook Banner height: " + FacebookBanner.this.adView.getHeight());
						}
						// This is the only place the flag is set, and the shown code never clears
						// it, so bannerLoaded() keeps returning true after the first successful
						// load.
						FacebookBanner.this.bannerLoaded = true;
					}

					@Override
					public void onAdClicked(Ad ad) {
					}
				});
				// Codes 0..5 map to top-centre, bottom-centre, top-left, top-right, bottom-left and
				// bottom-right. Any other code falls back to top-centre.
				FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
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
				// The view is attached and loads while hidden until show() is called.
				FacebookBanner.this.adView.setVisibility(View.INVISIBLE);
				activity.addContentView(FacebookBanner.this.adView, adParams);
			}
		});
	}

	/**
	 * Builds a fresh ad, 250 high, for the given activity inside its llBannerPlayer layout,
	 * reusing the id stored by create(), so createAndLoad must have run. The view is added before
	 * loading and removed again if the load errors. The method returns true whether or not the
	 * load starts.
	 */
	public boolean showRectangleBanerAds(final Activity otherActivity) {
		final AdView adViewBanner = new AdView(otherActivity, bannerId, AdSize.RECTANGLE_HEIGHT_250);
		final LinearLayout layout = (LinearLayout) otherActivity.findViewById(R.id.llBannerPlayer);
		layout.setGravity(Gravity.CENTER);
		layout.addView(adViewBanner);
		try {
			adViewBanner.setAdListener(new AdListener() {
				@Override
				public void onLoggingImpression(Ad ad) {
				}

				@Override
				public void onError(Ad ad, AdError adError) {
					layout.removeView(adViewBanner);
				}

				@Override
				public void onAdLoaded(Ad ad) {
				}

				@Override
				public void onAdClicked(Ad ad) {
				}
			});
			adViewBanner.loadAd();
		} catch (Exception e) {
			Trace.e("showRectangleBanerAds Admob  localException " + e.getMessage());
		}
		return true;
	}

	/**
	 * True once any load of the main banner has succeeded. The rectangle ad from
	 * showRectangleBanerAds does not change it.
	 */
	public boolean bannerLoaded() {
		return this.bannerLoaded;
	}

	public void loadAd() {
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				Trace.d("Calling loadAd() FacebookBanner on Android");
				try {
					// Skipped when the view is not built, which happens if create()'s runnable has
					// not run or failed partway.
					if (FacebookBanner.this.adView != null) {
						FacebookBanner.this.adView.loadAd();
					}
				} catch (Exception e) {
					Trace.e("FacebookBanner loadAd", e);
				}
			}
		});
	}

	public void show() {
		// The flag is set at once while the visibility change is queued, so a second show() before
		// the UI thread runs posts nothing more.
		if ((this.adView != null) && (!isShow())) {
			this.isShowing = true;
			this.activity.runOnUiThread(new Runnable() {
				public void run() {
					Trace.d("Calling show() FacebookBanner on Android");
					FacebookBanner.this.adView.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void hide() {
		if ((this.adView != null) && (isShow())) {
			// Cleared before the UI post, as show() sets it, so a show() straight after still
			// queues its show.
			this.isShowing = false;
			this.activity.runOnUiThread(new Runnable() {
				public void run() {
					Trace.d("Calling hide() FacebookBanner on Android");
					// GONE, so the hidden banner takes no layout space.
					FacebookBanner.this.adView.setVisibility(View.GONE);
				}
			});
		}
	}

	public void destroy() {
		// adView is used without a null check, so create() must already have built it. After the
		// ad is destroyed, the view is detached from whatever group holds it.
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				Trace.d("Calling destroy() FacebookBanner on Android");
				FacebookBanner.this.adView.destroy();
				ViewParent parentView = FacebookBanner.this.adView.getParent();
				if ((parentView != null) && ((parentView instanceof ViewGroup))) {
					((ViewGroup) parentView).removeView(FacebookBanner.this.adView);
				}
			}
		});
	}

	public boolean isShow() {
		return this.isShowing;
	}

}
