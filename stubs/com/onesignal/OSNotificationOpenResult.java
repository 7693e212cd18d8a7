/*
 * Stand-in for the OneSignal 3 SDK's OSNotificationOpenResult (see OneSignal).
 */
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;
}
