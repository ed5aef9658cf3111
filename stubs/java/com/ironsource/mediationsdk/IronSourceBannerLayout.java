/* Stand-in for the ironSource SDK's IronSourceBannerLayout: a plain orange view of the banner
 * size, made by IronSource.createBanner and loaded by IronSource.loadBanner. */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.View;

import com.ironsource.mediationsdk.sdk.BannerListener;

public class IronSourceBannerLayout extends View {
    private static final int COLOR = 0xFFFF6F00;

    private final ISBannerSize size;
    BannerListener             bannerListener;

    IronSourceBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = size == null ? 0 : Math.round(size.width * density);
        int h = size == null ? 0 : Math.round(size.height * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A fixed colour fills the view in place of the banner ad that ironSource shows.
        canvas.drawColor(COLOR);
    }
}
