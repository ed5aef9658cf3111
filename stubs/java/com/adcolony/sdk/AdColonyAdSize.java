/* Stand-in for the AdColony ad SDK's banner sizes, in dp. */
package com.adcolony.sdk;

public final class AdColonyAdSize {

    public static final AdColonyAdSize BANNER = new AdColonyAdSize(320, 50);
    public static final AdColonyAdSize MEDIUM_RECTANGLE = new AdColonyAdSize(300, 250);

    final int widthDp;
    final int heightDp;

    private AdColonyAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }
}
