/* Stand-in for the OneSignal push SDK's entry point: init and tags keep nothing. */
package com.onesignal;

import android.content.Context;

import org.json.JSONObject;

public final class OneSignal {

    private OneSignal() {
    }

    public static void init(Context context, String projectNumber, String appId,
                            NotificationOpenedHandler openedHandler, NotificationReceivedHandler receivedHandler) {
    }

    public static void sendTags(JSONObject tags) {
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }
}
