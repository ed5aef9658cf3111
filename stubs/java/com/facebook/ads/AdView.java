/* Stand-in for the Facebook Audience Network SDK's AdView: a plain blue view of the ad size. A
 * load with a placement id reports onAdLoaded, without one onError, posted to the main looper. */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private static final int COLOR = 0xFF1877F2;

    private final String placementId;
    private final AdSize adSize;
    private AdListener   adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Reports without any network request, and never calls onAdClicked or onLoggingImpression,
     * unlike Audience Network.
     */
    public void loadAd() {
        final boolean ok = placementId != null && !placementId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded(this);
            } else {
                adListener.onError(this, new AdError(1, "No placement id"));
            }
        });
    }

    /**
     * Empty here, while Audience Network's AdView releases its resources.
     */
    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = adSize == null ? 0 : Math.round(adSize.height * density);
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COLOR);
    }
}
