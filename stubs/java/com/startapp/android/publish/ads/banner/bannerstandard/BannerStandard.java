/* Stand-in for the StartApp ad SDK's standard banner: the same plain banner view. */
package com.startapp.android.publish.ads.banner.bannerstandard;

import android.content.Context;

import com.startapp.android.publish.ads.banner.Banner;

public class BannerStandard extends Banner {

    public BannerStandard(Context context) {
        super(context);
    }
}
