/* Stand-in for the OneSignal push SDK's action taken on a notification: a plain holder. */
package com.onesignal;

public class OSNotificationAction {

    public ActionType type;
    public String actionID;

    public enum ActionType {
        Opened, ActionTaken
    }
}
