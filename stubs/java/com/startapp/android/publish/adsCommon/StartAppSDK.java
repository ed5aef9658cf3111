/* Stand-in for the StartApp ad SDK's initialisation: keeps nothing. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public final class StartAppSDK {

    private StartAppSDK() {
    }

    public static void init(Context context, String accountId, String appId, boolean enableReturnAds) {
    }

    public static void init(Context context, String appId, boolean enableReturnAds) {
    }
}
