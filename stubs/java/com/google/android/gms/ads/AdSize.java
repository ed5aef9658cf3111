/* Stand-in for the Google Mobile Ads SDK's AdSize: a width and height in dp; a width or height
 * of 0 or less means the full available width or a 50 dp high strip. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER           = new AdSize(320, 50);
    public static final AdSize SMART_BANNER     = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
