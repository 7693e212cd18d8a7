/*
 * Stand-in for the OneSignal 3 SDK's OSNotificationPayload (see OneSignal).
 */
package com.onesignal;

public class OSNotificationPayload {
    public org.json.JSONObject additionalData;
}
