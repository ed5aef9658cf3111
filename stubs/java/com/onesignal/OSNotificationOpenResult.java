/* Stand-in for the OneSignal push SDK's opened-notification result: a plain holder. */
package com.onesignal;

public class OSNotificationOpenResult {

    public OSNotification notification;
    public OSNotificationAction action;
}
