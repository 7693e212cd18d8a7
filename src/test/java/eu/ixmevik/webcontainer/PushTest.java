/*
 * Covers push notifications on a launched screen. It tests the snackbar that offers push, and the
 * bridge calls that turn push and personal subscriptions on and off and answer the page through
 * javascript: urls. It also covers tag matching in PushNotificationManager, the preference
 * property's type checks, and the handler that opens a notification's url. State lives in the
 * default shared preferences and in the OneSignal tags, and each test reads these back directly.
 */
package eu.ixmevik.webcontainer;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.push.PushNotificationManager;
import app.push.prefs.PreferenceProperty;
import app.push.prefs.PushPreferences;
import app.webcontainer.Dependencies;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import eu.ixmevik.webcontainer.ui.screens.MainActivity;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import lt.delfi.ru.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.google.android.material.R.id.snackbar_action;
import static com.google.android.material.R.id.snackbar_text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushTest extends MainScreenTestBase {
    private static final long DAY_MILLIS = 24L * 3600 * 1000;

    private SharedPreferences preferences() {
        // The push settings live in the application's default preferences, under keys such as
        // pushNotificationEnabled.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    private static JSONObject tags() {
        JSONObject[] tags = new JSONObject[1];
        // Returns the tags only if getTags calls back before it returns; otherwise the result is
        // null.
        OneSignal.getTags(available -> tags[0] = available);
        return tags[0];
    }

    @Test
    public void callToActionOffersPushOnceWithinTheDelay() {
        long before = System.currentTimeMillis();
        launch(null);
        TextView text = activity.findViewById(snackbar_text);
        assertEquals(activity.getString(R.string.push_notification_cta_text), text.getText().toString());
        // Showing the offer stores the time it was shown, which is at or after the launch.
        assertTrue(preferences().getLong("pushNotificationCallToActionLastShowTime", 0) >= before);

        // Taking the action stores push as enabled and subscribes.
        activity.findViewById(snackbar_action).performClick();
        assertTrue(preferences().getBoolean("pushNotificationEnabled", false));
        assertTrue(OneSignal.subscribed);

        // Push is turned off again, so that only the recent show time keeps the next launch from
        // offering it.
        bridge().enableNotifications(false);
        controller.pause().stop().destroy();
        launch(null);
        assertNull(activity.findViewById(snackbar_text));
    }

    @Test
    public void callToActionWaitsForPushOffAndTheDelayToPass() {
        preferences().edit().putBoolean("pushNotificationEnabled", true).commit();
        launch(null);
        assertNull(activity.findViewById(snackbar_text));
        controller.pause().stop().destroy();

        preferences().edit().putBoolean("pushNotificationEnabled", false)
                .putLong("pushNotificationCallToActionLastShowTime", System.currentTimeMillis() - 8 * DAY_MILLIS).commit();
        launch(null);
        assertTrue(activity.findViewById(snackbar_text).isShown());
    }

    @Test
    public void bridgeNotificationsFollowTheStoredChoice() {
        launch(null);
        bridge().enableNotifications(false);
        // Each call stores the choice and subscribes or unsubscribes push to match it.
        assertFalse(bridge().isNotificationsEnabled());
        assertFalse(OneSignal.subscribed);
        bridge().enableNotifications(true);
        assertTrue(bridge().isNotificationsEnabled());
        assertTrue(OneSignal.subscribed);
    }

    @Test
    public void withNothingStoredNotificationsFollowTheResourceDefault() {
        launch(null);
        // With no stored choice, the bool resource decides.
        assertEquals(activity.getResources().getBoolean(R.bool.push_notification_default_enabled),
                bridge().isNotificationsEnabled());
    }

    @Test
    public void personalSubscriptionAsksFirstWhilePushIsOff() {
        launch(null);
        bridge().enablePersonalNotificationSubscriptionUsingCallback("author", "7", "subscribed");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(bridge().isNotificationsEnabled());
        assertFalse(tags().has("author"));
        assertEquals("http://news.example/", lastLoadedUrl());

        bridge().enablePersonalNotificationSubscriptionUsingCallback("author", "7", "subscribed");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The callback is loaded through the main looper, so it only appears after idling.
        ShadowLooper.idleMainLooper();
        assertTrue(bridge().isNotificationsEnabled());
        assertEquals("7", tags().optString("author"));
        assertEquals("javascript:subscribed()", lastLoadedUrl());
    }

    @Test
    public void personalSubscriptionWithPushOnIsTaggedCheckedAndRemoved() {
        launch(null);
        bridge().enableNotifications(true);
        bridge().enablePersonalNotificationSubscriptionUsingCallback("topic", "sport", "subscribed");
        // With push already on, no dialog is shown.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:subscribed()", lastLoadedUrl());

        bridge().checkPersonalNotificationSubscription("topic", "sport", "checked");
        // The check answers through another thread and posts back, so the test polls for the
        // callback with true or false.
        awaitLoadedUrl("javascript:checked(true)");

        bridge().disablePersonalNotificationSubscriptionUsingCallback("topic", "sport", "removed");
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:removed()", lastLoadedUrl());
        // Removing the subscription also deletes the tag.
        assertFalse(tags().has("topic"));
        bridge().checkPersonalNotificationSubscription("topic", "sport", "checked");
        awaitLoadedUrl("javascript:checked(false)");
    }

    private static Boolean tagMatches(PushNotificationManager push, String key, String value) throws InterruptedException {
        BlockingQueue<Boolean> answer = new ArrayBlockingQueue<>(1);
        // The answer may arrive on another thread, so the one-slot queue hands it over, and poll
        // returns null if nothing comes within five seconds.
        push.getTag(key, value, matches -> {
            answer.add(matches);
            return Unit.INSTANCE;
        });
        return answer.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void getTagMatchesAnAbsentTagOnlyAgainstAnEmptyValue() throws InterruptedException {
        PushNotificationManager push = Dependencies.instance.createPushHandler(RuntimeEnvironment.getApplication());
        // A tag that was never sent matches only the empty string, and a sent tag matches only its
        // exact value.
        assertEquals(true, tagMatches(push, "never-sent", ""));
        assertEquals(false, tagMatches(push, "never-sent", "x"));
        OneSignal.sendTag("edition", "ru");
        assertEquals(false, tagMatches(push, "edition", "en"));
        assertEquals(true, tagMatches(push, "edition", "ru"));
    }

    @Test
    public void preferencePropertyRefusesAnUnsupportedTypeOnceItIsStored() {
        // A Double property, a type that SharedPreferences has no direct getter or setter for.
        PreferenceProperty<Double> ratio = new PreferenceProperty<>(preferences(), "ratio", null,
                Reflection.getOrCreateKotlinClass(Double.class));
        // Any KProperty will do here, so the first of the PushPreferences properties is used.
        KProperty property = PushPreferences.properties[0];
        // Reading an unset key returns null without a type check, but writing refuses and stores
        // nothing.
        assertNull(ratio.getValue(property));
        assertThrows(IllegalArgumentException.class, () -> ratio.setValue(property, 0.5));
        assertFalse(preferences().contains("ratio"));

        // Once a float is stored under the key, reading throws as well.
        preferences().edit().putFloat("ratio", 0.5f).commit();
        assertThrows(IllegalArgumentException.class, () -> ratio.getValue(property));
    }

    @Test
    public void openedNotificationOpensMainActivityWithItsUrl() throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = new OSNotificationPayload();
        // The url travels in the notification's additional data.
        result.notification.payload.additionalData = new JSONObject().put("url", "http://news.example/breaking");
        OneSignal.notificationOpenedHandler.notificationOpened(result);

        // The handler starts MainActivity from the application context with the url, and starting
        // that intent loads it.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        start(started);
        assertEquals("http://news.example/breaking", lastLoadedUrl());
    }
}
