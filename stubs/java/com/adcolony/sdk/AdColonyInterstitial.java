/* Stand-in for the AdColony ad SDK's loaded interstitial: shows once, then is spent. */
package com.adcolony.sdk;

public class AdColonyInterstitial {

    private final AdColonyInterstitialListener listener;
    private volatile boolean shown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    /** Reports opened, then closed, on the main looper; false if this ad was already shown. */
    public boolean show() {
        if (shown) {
            return false;
        }
        shown = true;
        // Nothing is shown on screen here, while AdColony shows a full-screen ad between these two
        // callbacks.
        AdColony.post(() -> listener.onOpened(this));
        AdColony.post(() -> listener.onClosed(this));
        return true;
    }
}
