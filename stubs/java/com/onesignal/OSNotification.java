/* Stand-in for the OneSignal push SDK's received notification: a plain holder. */
package com.onesignal;

public class OSNotification {

    public OSNotificationPayload payload;
}
