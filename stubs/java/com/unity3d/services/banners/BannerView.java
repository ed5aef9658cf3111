/* Stand-in for the Unity Ads SDK's BannerView: a plain dark grey view of the banner size. A load
 * with a placement id reports onBannerLoaded, without one onBannerFailedToLoad, posted to the main
 * looper. */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BannerView extends View {
    private static final int COLOR = 0xFF222222;

    private final String          placementId;
    private final UnityBannerSize size;
    private IListener             listener;

    public interface IListener {

        void onBannerLoaded(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        void onBannerLeftApplication(BannerView bannerView);
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean ok = placementId != null && !placementId.trim().isEmpty();
        // Only a null or blank placement id fails; no ad is fetched, and onBannerClick and
        // onBannerLeftApplication never come, unlike the SDK, which loads a served ad and reports
        // clicks.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (ok) {
                listener.onBannerLoaded(this);
            } else {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo("No placement id"));
            }
        });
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
        canvas.drawColor(COLOR);
    }
}
