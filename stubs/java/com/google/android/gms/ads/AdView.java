/* Stand-in for the Google Mobile Ads SDK's AdView: a plain green view of the ad size. A load
 * with an ad unit id reports onAdLoaded, without one onAdFailedToLoad, posted to the main looper. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
    private static final int COLOR = 0xFF34A853;

    private String     adUnitId;
    private AdSize     adSize;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        final boolean ok = adUnitId != null && !adUnitId.trim().isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null) {
                return;
            }
            if (ok) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(1);
            }
        });
    }

    /**
     * These three lifecycle calls are empty here, while the Mobile Ads AdView pauses, resumes and
     * releases its ad with them.
     */
    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        int w = 0;
        int h = 0;
        if (adSize != null) {
            w = adSize.width > 0 ? Math.round(adSize.width * density)
                    : MeasureSpec.getSize(widthMeasureSpec);
            h = Math.round((adSize.height > 0 ? adSize.height : 50) * density);
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(COLOR);
    }
}
