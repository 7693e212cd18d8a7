/*
 * Binds one SharedPreferences key to a typed value with a default. getValue returns the default
 * when the key is absent and otherwise picks the matching typed getter by the stored KClass.
 * setValue writes through the matching put method, or removes the key when given null, and then
 * applies the edit. Both throw IllegalArgumentException for any class other than boolean, String,
 * int, long and float.
 */
package app.push.prefs;

import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.reflect.KProperty;

public final class PreferenceProperty<T> {
    public Object getValue(KProperty property) {
        // The property argument is only null-checked; the key and type come from the fields.
        if (property == null) {
            Intrinsics.checkParameterIsNotNull(property, "property");
            throw null;
        }
        // An absent key returns defaultValue, which can be null. For the PushPreferences fields, a
        // missing key therefore reads as null and not as false or 0.
        if (!this.preferences.contains(this.key)) {
            return this.defaultValue;
        } else {
            if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                return this.preferences.getBoolean(this.key, false);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(String.class))) {
                return this.preferences.getString(this.key, null);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                return this.preferences.getInt(this.key, 0);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                return this.preferences.getLong(this.key, 0L);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                return this.preferences.getFloat(this.key, 0.0F);
            } else {
                // For an unsupported class this always throws, so nothing is returned.
                return this.throwUnsupportedType();
            }
        }
    }

    public void setValue(KProperty property, Object value) {
        if (property == null) {
            Intrinsics.checkParameterIsNotNull(property, "property");
            throw null;
        }

        // Each call uses one editor, and every path ends at the single apply below. Readers of the
        // same preferences see the change at once, while the disk write happens in the background.
        SharedPreferences.Editor edit = this.preferences.edit();
        if (value != null) {
            SharedPreferences.Editor result;
            if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Boolean.TYPE))) {
                // The value is cast to the wrapper of the chosen type. An object of another type
                // throws ClassCastException before apply, so nothing is written.
                result = edit.putBoolean(this.key, (Boolean) value);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(String.class))) {
                result = edit.putString(this.key, (String) value);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Integer.TYPE))) {
                result = edit.putInt(this.key, (Integer) value);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Long.TYPE))) {
                result = edit.putLong(this.key, (Long) value);
            } else if (Intrinsics.areEqual(this.valueClass, Reflection.getOrCreateKotlinClass(Float.TYPE))) {
                result = edit.putFloat(this.key, (Float) value);
            } else {
                this.throwUnsupportedType();
                throw null;
            }
            if (result == null) {
                edit.remove(this.key);
            }
        } else {
            // Null clears the key, so the next getValue returns defaultValue. For example, setting
            // enabled to null makes isEnabled fall back to the resource default.
            edit.remove(this.key);
        }

        edit.apply();
    }

    /**
     * Declared to return Void so getValue can write return throwUnsupportedType(); it never
     * returns normally.
     */
    public final Void throwUnsupportedType() {
        StringBuilder sb = new StringBuilder()
                .append("type: ")
                .append(this.valueClass)
                .append(" is not supported! Only [boolean, string, int, long, float, Array<String>]");

        throw new IllegalArgumentException(sb.toString());
    }

    public PreferenceProperty(SharedPreferences preferences,
                              String key,
                              T defaultValue,
                              KClass<T> valueClass) {
        // defaultValue may be null, but preferences, key and valueClass must not be.
        if (preferences == null) {
            Intrinsics.checkParameterIsNotNull(preferences, "preferences");
            throw null;
        } else if (key == null) {
            Intrinsics.checkParameterIsNotNull(key, "key");
            throw null;
        } else if (valueClass == null) {
            Intrinsics.checkParameterIsNotNull(valueClass, "clazz");
            throw null;
        } else {
            this.preferences = preferences;
            this.key = key;
            this.defaultValue = defaultValue;
            this.valueClass = valueClass;
        }
    }

    public final SharedPreferences preferences;
    public final String key;
    public final T defaultValue;
    public final KClass<T> valueClass;


}
