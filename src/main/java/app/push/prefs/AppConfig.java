/*
 * Exposes app settings read from Android resources. Each field is a ResourceDelegate that pairs
 * the Resources with a reader for one resource id. A value is therefore read on every getValue
 * call and not cached. The static properties array holds Kotlin property references in a fixed
 * order that callers index into, such as index 2 for the enabled-by-default flag that
 * PushNotificationManager uses.
 */
package app.push.prefs;

import android.content.res.Resources;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import lt.delfi.ru.R;

public final class AppConfig {
    /**
     * Holds five references whose indexes 0 to 4 follow the field order below: delay days,
     * duration millis, enabled by default, interface name and invalidate time. ResourceDelegate
     * only null-checks the reference it is given.
     */
    public static final KProperty[] properties;

    public AppConfig(Resources resources) {
        if (resources == null) {
            Intrinsics.checkParameterIsNotNull(resources, "resource");
            throw null;
        }
        // Each reader's type must match its resource's type. Nothing is read here, so a mismatch
        // shows up only when getValue is called.
        this.ctaDelayDays = new ResourceDelegate(resources, new IntegerResourceReader(R.integer.push_notification_call_to_action_delay_days));
        this.ctaDurationMillis = new ResourceDelegate(resources, new IntegerResourceReader(R.integer.push_notification_call_to_action_duration_millis));
        this.pushEnabledByDefault = new ResourceDelegate(resources, new BooleanResourceReader(R.bool.push_notification_default_enabled));
        this.jsInterfaceName = new ResourceDelegate(resources, new StringResourceReader(R.string.javascript_interface_name));
        this.contentInvalidateTimeMillis = new ResourceDelegate(resources, new IntegerResourceReader(R.integer.content_invalidate_time_millis));
    }

    public final ValueDelegate ctaDelayDays;
    public final ValueDelegate ctaDurationMillis;
    public final ValueDelegate pushEnabledByDefault;
    public final ValueDelegate jsInterfaceName;
    public final ValueDelegate contentInvalidateTimeMillis;

    static {
        KProperty[] props = new KProperty[5];
        PropertyReference1Impl ref = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "pushNotificationCtaDelayDays", "getPushNotificationCtaDelayDays()I");
        // The return value of Reflection.property1 is not used; the reference built above is the
        // one stored in the array.
        Reflection.property1(ref);
        props[0] = ref;
        ref = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "pushNotificationCtaDurationMillis", "getPushNotificationCtaDurationMillis()I");
        Reflection.property1(ref);
        props[1] = ref;
        ref = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "pushNotificationEnabledByDefault", "getPushNotificationEnabledByDefault()Z");
        Reflection.property1(ref);
        props[2] = ref;
        ref = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "jsInterfaceName", "getJsInterfaceName()Ljava/lang/String;");
        Reflection.property1(ref);
        props[3] = ref;
        ref = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(AppConfig.class), "contentInvalidateTimeMillis", "getContentInvalidateTimeMillis()I");
        Reflection.property1(ref);
        props[4] = ref;
        // The array is complete before any AppConfig exists, since static initialization runs
        // before the first constructor call.
        properties = props;
    }
}
