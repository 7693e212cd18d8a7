/*
 * ValueDelegate that gets its value by applying the stored reader function to the stored Resources
 * on every getValue call, so nothing is cached here.
 */
package app.push.prefs;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ResourceDelegate<T> implements ValueDelegate<T> {
    public T getValue(Object thisRef, KProperty<?> property) {
        if (property == null) {
            Intrinsics.checkParameterIsNotNull(property, "property");
            throw null;
        }
        // thisRef is not read, and AppConfig's pushEnabledByDefault, for example, returns the
        // boolean resource anew on each call.
        return this.readFromRes.invoke(this.resources);
    }

    public ResourceDelegate(Resources resources, Function1<? super Resources, ? extends T> readFromRes) {
        if (resources == null) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            throw null;
        } else if (readFromRes == null) {
            Intrinsics.checkParameterIsNotNull(readFromRes, "readFromRes");
            throw null;
        } else {
            this.resources = resources;
            // The cast narrows the wildcard parameter to the field's Function1 type.
            this.readFromRes = (Function1) readFromRes;
        }
    }

    public final Function1<Resources, T> readFromRes;
    public final Resources resources;
}
