/* Stand-in for the Facebook Audience Network SDK's AudienceNetworkAds: initialize keeps nothing. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    private AudienceNetworkAds() {
    }

    /**
     * Empty here, while Audience Network initializes its SDK on this call.
     */
    public static void initialize(Context context) {
    }
}
