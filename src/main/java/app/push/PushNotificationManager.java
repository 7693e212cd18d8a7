/*
 * Links the app's push on/off setting to the OneSignal SDK. initialize fills in the SDK's init
 * builder, reads the app id and sender number from the manifest meta-data, starts OneSignal and
 * then applies the current subscription state. isEnabled uses the stored user choice and falls
 * back to a resource default, while setEnabled stores the choice and updates the subscription.
 * getTag and deleteTag wrap reading and deleting tags, and each does nothing when OneSignal's
 * consent check returns true.
 */
package app.push;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONObject;

import app.push.prefs.AppConfig;
import app.push.prefs.PushPreferences;
import app.push.prefs.ResourceDelegate;
import com.onesignal.OneSignal;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class PushNotificationManager {
    /**
     * Holds the user's choice; enabled reads as null until setEnabled has stored a value.
     */
    public final PushPreferences preferences;
    /**
     * Resource defaults, which isEnabled uses when no choice is stored.
     */
    public final AppConfig localConfig;

    public final void initialize(Context context) {
        if (context == null) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            throw null;
        }
        OneSignal.Builder builder = OneSignal.startInit(context);
        builder.mDisplayOptionCarryOver = false;
        builder.mDisplayOption = OneSignal.OSInFocusDisplayOption.Notification;
        builder.mNotificationOpenedHandler = new OpenedUrlHandler();
        builder.mUnsubscribeWhenNotificationsAreDisabled = true;
        // Keep the display option of the previous builder when it asks to be carried over
        if (OneSignal.mInitBuilder.mDisplayOptionCarryOver)
            builder.mDisplayOption =
                    OneSignal.mInitBuilder.mDisplayOption;
        // The SDK's shared builder is replaced with this one, and the init call below takes its
        // opened handler from there.
        OneSignal.mInitBuilder = builder;
        OneSignal.Builder initBuilder = OneSignal.mInitBuilder;

        Context ctx = initBuilder.mContext;
        // The context is taken out and the field cleared, so the shared builder keeps no context
        // reference after this point.
        initBuilder.mContext = null;
        String appId;
        String displayableSenderId;
        try {
            // Any failure in this block is caught and printed, for example missing meta-data,
            // which leaves bundle null so getString throws. OneSignal.init is then skipped, but
            // the subscription is still set below.
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            String senderId = bundle.getString("onesignal_google_project_number");
            // A sender value longer than four characters loses its first four, so "abcd123"
            // becomes "123". A value of four or fewer characters passes through unchanged.
            if (senderId != null && senderId.length() > 4)
                displayableSenderId = senderId.substring(4);
            else
                displayableSenderId = senderId;

            appId = bundle.getString("onesignal_app_id");
            OneSignal.init(ctx, displayableSenderId, appId, OneSignal.mInitBuilder.mNotificationOpenedHandler);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // This runs whether or not init succeeded and pushes the stored or default on/off state to
        // OneSignal.
        OneSignal.setSubscription(this.isEnabled());
    }


    public final boolean isEnabled() {
        boolean enabled;
        // Index 1 is the pushNotificationEnabled reference in PushPreferences.properties; the
        // preference reads null when the user never chose.
        Boolean enabledPref = (Boolean) this.preferences.enabled.getValue(PushPreferences.properties[1]);
        if (enabledPref != null) {
            enabled = enabledPref;
        } else {
            AppConfig config = this.localConfig;
            // Index 2 of AppConfig.properties is the enabled-by-default reference, and the value
            // is read fresh from the boolean resource.
            enabled = (Boolean) ((ResourceDelegate) config.pushEnabledByDefault).getValue(config, AppConfig.properties[2]);
        }

        return enabled;
    }

    /**
     * Asks OneSignal for tags and reports whether tag key equals value. When the consent
     * check returns true, no thread starts and callback is never invoked.
     */
    public final void getTag(String key, String value, Function1<? super Boolean, Unit> callback) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            throw null;
        }
        if (value == null) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            throw null;
        }
        if (callback == null) {
            Intrinsics.checkParameterIsNotNull(callback, "callback");
            throw null;
        }

        // OneSignal calls this handler when it delivers the tags, and each delivery invokes
        // callback once, with false if comparing fails.
        OneSignal.GetTagsHandler handler = new OneSignal.GetTagsHandler() {
            public final void tagsAvailable(JSONObject tags) {
                try {
                    // A missing key gives an empty string, so an empty value matches an absent
                    // tag. Null tags compare null with a non-null value, giving false. Any
                    // exception reports false.
                    callback.invoke(Intrinsics.areEqual(tags != null ? tags.optString(key) : null, value));
                } catch (Throwable e) {
                    callback.invoke(false);
                }

            }
        };
        if (!OneSignal.shouldLogUserPrivacyConsentErrorMessageForMethodName("getTags()")) {
            // getTags runs on a new thread named OS_GETTAGS, so the callback may arrive on a
            // thread other than the caller's.
            new Thread(() -> OneSignal.getTags(handler), "OS_GETTAGS").start();
        }
    }

    public final void setEnabled(boolean enabled) {
        // The choice is stored before OneSignal is told, so isEnabled already reflects it when
        // setSubscription runs.
        this.preferences.enabled.setValue(PushPreferences.properties[1], enabled);
        OneSignal.setSubscription(enabled);
    }

    public final void deleteTag(String key) {
        if (key == null) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            throw null;
        }
        if (!OneSignal.shouldLogUserPrivacyConsentErrorMessageForMethodName("deleteTag()")) {
            // The key goes into a one-element list that the loop below turns into JSON.
            Collection<String> keys = new ArrayList<>(1);
            keys.add(key);
            // The consent check runs again under the deleteTags name, and either check returning
            // true skips the send.
            if (!OneSignal.shouldLogUserPrivacyConsentErrorMessageForMethodName("deleteTags()")) {
                try {
                    // A tag is deleted by sending it with an empty value
                    JSONObject jsonPairs = new JSONObject();
                    for (String tagKey : keys) {
                        jsonPairs.put(tagKey, "");
                    }
                    OneSignal.sendTags(jsonPairs, null);
                } catch (Throwable e) {
                    // A JSON error is logged through OneSignal and the method returns normally.
                    OneSignal.Log(OneSignal.LOG_LEVEL.ERROR, "Failed to generate JSON for deleteTags.", e);
                }

            }
        }
    }

    public PushNotificationManager(PushPreferences preferences, AppConfig localConfig) {
        // Both dependencies are required; a null one throws before any field is set.
        if (preferences == null) {
            Intrinsics.checkParameterIsNotNull(preferences, "preferences");
            throw null;
        } else if (localConfig == null) {
            Intrinsics.checkParameterIsNotNull(localConfig, "localConfig");
            throw null;
        } else {
            this.preferences = preferences;
            this.localConfig = localConfig;
        }
    }
}
