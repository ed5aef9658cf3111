/* Stand-in for the StartApp ad SDK's ad handed to listeners: the stand-in has no error to tell. */
package com.startapp.android.publish.adsCommon;

public class Ad {

    public String getErrorMessage() {
        return null;
    }

    public String getNotDisplayedReason() {
        return null;
    }
}
