/* Stand-in for the StartApp ad SDK's video ad listener: the app only passes one on, so it has no callbacks. */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {
}
