/*
 * Callback that runs once an interstitial closes, or at once when none shows.
 */
package com.unity3d.player.ads;

public interface AdInterActionShowCallback {
	void onAdClosed();
}
