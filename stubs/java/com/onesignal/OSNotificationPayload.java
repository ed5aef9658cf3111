/* Stand-in for the OneSignal push SDK's notification payload: a plain holder of its data. */
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

public class OSNotificationPayload {

    public JSONObject additionalData;

    /** The payload as JSON: its additionalData under that key, when set. */
    public JSONObject toJSONObject() {
        // Only additionalData is written, while OneSignal's payload JSON holds more fields.
        JSONObject json = new JSONObject();
        try {
            json.put("additionalData", additionalData);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
