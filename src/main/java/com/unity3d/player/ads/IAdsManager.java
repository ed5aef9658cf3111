package com.unity3d.player.ads;

import android.app.Activity;

public interface IAdsManager {

	void hideBanner();

	void showInter(AdInterActionShowCallback callback);

	boolean bannerReady();

	boolean interReady();

	boolean showRectangleBanerAds(Activity activity);

	boolean interLoadFailed();

	void notifyLoadFailed();

	void showBanner();
}
