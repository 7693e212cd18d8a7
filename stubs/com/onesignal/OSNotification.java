/*
 * Stand-in for the OneSignal 3 SDK's OSNotification (see OneSignal).
 */
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
