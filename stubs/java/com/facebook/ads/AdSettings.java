/* Stand-in for the Facebook Audience Network SDK's AdSettings: test devices are not kept. */
package com.facebook.ads;

public class AdSettings {

    private AdSettings() {
    }

    /**
     * Empty here, while Audience Network registers the hash so the device gets test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
