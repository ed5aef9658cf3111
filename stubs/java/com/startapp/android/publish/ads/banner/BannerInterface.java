/* Stand-in for the StartApp ad SDK's common banner operations. */
package com.startapp.android.publish.ads.banner;

public interface BannerInterface {

    void showBanner();

    void hideBanner();

    void setBannerListener(BannerListener listener);
}
