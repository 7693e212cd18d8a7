/*
 * Stores the push feature's user state in SharedPreferences through two PreferenceProperty fields.
 * One is the call-to-action last-show time, kept as a Long, and the other is the on/off choice,
 * kept as a Boolean. Both default to null, so absent keys read as null. The static properties
 * array holds matching Kotlin property references in the same order.
 */
package app.push.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class PushPreferences {
    /**
     * Index 0 is the last-show time and index 1 is the enabled flag; PushNotificationManager
     * passes index 1 when reading and writing enabled.
     */
    public static final KProperty[] properties;
    public final PreferenceProperty callToActionLastShowTime;
    public final PreferenceProperty enabled;

    public PushPreferences(SharedPreferences preferenceStore) {
        if (preferenceStore == null) {
            Intrinsics.checkParameterIsNotNull(preferenceStore, "preferenceStore");
            throw null;
        }
        // Each string is the SharedPreferences entry name, so renaming one leaves values stored
        // under the old name unread.
        this.callToActionLastShowTime = new PreferenceProperty(preferenceStore, "pushNotificationCallToActionLastShowTime", (Long) null, Reflection.getOrCreateKotlinClass(Long.class));
        this.enabled = new PreferenceProperty(preferenceStore, "pushNotificationEnabled", (Boolean) null, Reflection.getOrCreateKotlinClass(Boolean.class));
    }

    static {
        KProperty[] props = new KProperty[2];
        MutablePropertyReference1Impl ref = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PushPreferences.class), "pushNotificationCallToActionLastShowTime", "getPushNotificationCallToActionLastShowTime()Ljava/lang/Long;");
        Reflection.mutableProperty1(ref);
        props[0] = ref;
        ref = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(PushPreferences.class), "pushNotificationEnabled", "getPushNotificationEnabled()Ljava/lang/Boolean;");
        Reflection.mutableProperty1(ref);
        props[1] = ref;
        properties = props;
    }
}
