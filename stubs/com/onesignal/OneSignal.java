/*
 * Stand-in for the OneSignal 3 push SDK, which no registry here serves and whose push server can't be
 * had. It holds only the members that the app calls and does their work on the device alone: it keeps
 * the app id, sender id and opened handler that init got, the subscription, and the device's tags (a
 * tag sent with an empty value is removed), and answers a tags request with the tags it holds.
 */
package com.onesignal;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class OneSignal {
    public enum OSInFocusDisplayOption { Notification }

    public enum LOG_LEVEL { ERROR }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
    }

    public interface GetTagsHandler {
        void tagsAvailable(JSONObject tags);
    }

    public interface ChangeTagsUpdateHandler {
        void onSuccess(JSONObject tags);
    }

    public static class Builder {
        public Context mContext;
        public NotificationOpenedHandler mNotificationOpenedHandler;
        public NotificationReceivedHandler mNotificationReceivedHandler;
        public boolean mUnsubscribeWhenNotificationsAreDisabled;
        public boolean mDisplayOptionCarryOver;
        public OSInFocusDisplayOption mDisplayOption = OSInFocusDisplayOption.Notification;

        Builder(Context context) {
            mContext = context;
        }
    }

    public static Builder mInitBuilder = new Builder(null);

    public static String appId;
    public static String googleProjectNumber;
    public static NotificationOpenedHandler notificationOpenedHandler;
    public static boolean subscribed = true;
    private static final Map<String, String> tags = new LinkedHashMap<>();

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static void init(Context context, String googleProjectNumber, String oneSignalAppId,
                            NotificationOpenedHandler notificationOpenedHandler) {
        OneSignal.googleProjectNumber = googleProjectNumber;
        OneSignal.appId = oneSignalAppId;
        OneSignal.notificationOpenedHandler = notificationOpenedHandler;
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** The app never asks for the user's privacy consent, so no method waits for it. */
    public static boolean shouldLogUserPrivacyConsentErrorMessageForMethodName(String methodName) {
        return false;
    }

    public static void sendTag(String key, String value) {
        Map<String, String> keyValue = new HashMap<>();
        keyValue.put(key, value);
        sendTags(new JSONObject(keyValue), null);
    }

    public static void sendTags(JSONObject keyValues, ChangeTagsUpdateHandler handler) {
        JSONObject current;
        synchronized (tags) {
            for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
                String key = keys.next();
                String value = keyValues.optString(key);
                if (value.isEmpty()) {
                    tags.remove(key);
                } else {
                    tags.put(key, value);
                }
            }
            current = new JSONObject(tags);
        }
        if (handler != null) {
            handler.onSuccess(current);
        }
    }

    public static void getTags(GetTagsHandler handler) {
        JSONObject current;
        synchronized (tags) {
            current = new JSONObject(tags);
        }
        handler.tagsAvailable(current);
    }

    public static void Log(LOG_LEVEL level, String message, Throwable throwable) {
        Log.e("OneSignal", level + ": " + message, throwable);
    }
}
