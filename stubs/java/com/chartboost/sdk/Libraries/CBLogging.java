/* Stand-in for the Chartboost ad SDK's logging settings: only the level the app passes. */
package com.chartboost.sdk.Libraries;

public final class CBLogging {

    private CBLogging() {
    }

    public enum Level {
        /**
         * Only ALL exists here, while Chartboost's Level has further values.
         */
        ALL
    }
}
