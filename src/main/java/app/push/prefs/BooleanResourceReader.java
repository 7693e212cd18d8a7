/*
 * Function that reads one boolean resource by its id from the Resources passed in;
 * ResourceDelegate calls it on every read.
 */
package app.push.prefs;

import android.content.res.Resources;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BooleanResourceReader extends Lambda implements Function1 {
    public final int resId;

    @Override
    public Object invoke(Object p1) {
        Resources resources = (Resources) p1;
        if (resources == null) {
            Intrinsics.checkParameterIsNotNull(resources, "$receiver");
            throw null;
        } else {
            // invoke returns Object, so the boolean is boxed to Boolean on return.
            return resources.getBoolean(this.resId);
        }
    }

    public BooleanResourceReader(int resId) {
        // super(1) gives the Kotlin Lambda base an arity of one.
        super(1);
        this.resId = resId;
    }
}
