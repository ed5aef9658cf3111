/* Stand-in for the StartApp ad SDK's splash settings: the setters keep nothing, as no splash is drawn. */
package com.startapp.android.publish.ads.splash;

public class SplashConfig {

    public SplashConfig setAppName(String appName) {
        return this;
    }

    public SplashConfig setLogo(byte[] logo) {
        return this;
    }

    public SplashConfig setTheme(Theme theme) {
        return this;
    }

    public SplashConfig setOrientation(Orientation orientation) {
        return this;
    }

    /** The stand-in has one theme, returned for every index. */
    public enum Theme {
        DEFAULT;

        public static Theme getByIndex(int index) {
            return DEFAULT;
        }
    }

    /** The stand-in has one orientation, returned for every index. */
    public enum Orientation {
        DEFAULT;

        public static Orientation getByIndex(int index) {
            return DEFAULT;
        }
    }
}
