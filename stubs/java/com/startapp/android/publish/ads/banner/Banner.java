/* Stand-in for the StartApp ad SDK's banner view: a plain 320x50 dp view in one solid colour. */
package com.startapp.android.publish.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

public class Banner extends View implements BannerInterface {

    private final int widthPx;
    private final int heightPx;
    private volatile BannerListener listener;

    /** The ad loads as the view is made; the listener set by then hears it on the main looper. */
    public Banner(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        widthPx = Math.round(320 * density);
        heightPx = Math.round(50 * density);
        setBackgroundColor(Color.rgb(255, 152, 0));
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        // Only onReceiveAd is ever sent; onFailedToReceiveAd and onClick never come, unlike the
        // SDK, which can fail a load and reports clicks.
        new Handler(Looper.getMainLooper()).post(() -> {
            BannerListener l = listener;
            if (l != null) {
                l.onReceiveAd(this);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthPx, widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }

    @Override
    public void showBanner() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBanner() {
        setVisibility(View.GONE);
    }

    @Override
    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }
}
