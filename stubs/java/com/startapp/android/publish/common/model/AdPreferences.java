/* Stand-in for the StartApp ad SDK's ad request preferences: holds nothing. */
package com.startapp.android.publish.common.model;

public class AdPreferences {
}
