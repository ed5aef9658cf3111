/* Stand-in for the Chartboost ad SDK's error codes handed to the delegate. */
package com.chartboost.sdk.Model;

public final class CBError {

    private CBError() {
    }

    /** Why an ad could not be loaded; the stand-in fails only a cache with an empty location. */
    public enum CBImpressionError {
        NO_AD_FOUND
    }

    /** Why a click could not be recorded; the stand-in never reports one. */
    public enum CBClickError {
        INTERNAL
    }
}
