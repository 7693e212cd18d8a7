/*
 * Handles a tapped OneSignal notification by starting the main activity with the url field from
 * the notification's extra data, when that field is there.
 */
package app.push;

import org.json.JSONObject;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import eu.ixmevik.webcontainer.App;
import eu.ixmevik.webcontainer.ui.screens.MainActivity;

public final class OpenedUrlHandler implements OneSignal.NotificationOpenedHandler {
    public void notificationOpened(OSNotificationOpenResult result) {
        // url stays null when the result, notification, payload or extra data is missing, and
        // MainActivity still starts.
        String url = null;
        if (result != null) {
            OSNotificationPayload notificationPayload;
            OSNotification notification = result.notification;
            if (notification != null && (notificationPayload = notification.payload) != null) {
                JSONObject data = notificationPayload.additionalData;
                if (data != null) {
                    // optString gives an empty string, not null, when the extra data has no url
                    // key.
                    url = data.optString("url");
                }
            }
        }
        MainActivity.Companion.start(App.Companion.getInstance(), url);
    }
}
