/* Stand-in for the AdColony ad SDK's banner view: a plain view of the ad's size in one solid colour. */
package com.adcolony.sdk;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdColonyAdView extends View {

    private final int widthPx;
    private final int heightPx;

    AdColonyAdView(Context context, AdColonyAdSize size) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        widthPx = Math.round(size.widthDp * density);
        heightPx = Math.round(size.heightDp * density);
        // A solid colour stands in for the ad content that AdColony's banner view shows.
        setBackgroundColor(Color.rgb(0, 150, 136));
        setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(widthPx, widthMeasureSpec), resolveSize(heightPx, heightMeasureSpec));
    }
}
