package app.push;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps delegates in insertion order. add accepts duplicates, and remove drops only the first
 * equal entry.
 */
public final class ActivityResultRegistry
        implements c.h.e.a_2.b_2 {

    public final List<ActivityResultDelegate> delegates;

    public final void addDelegate(ActivityResultDelegate activityResultDelegate) {
        // Null is rejected before adding, so the list never holds a null delegate.
        if (activityResultDelegate == null) {
            Intrinsics.throwParameterIsNullException("activityResultDelegate");
            throw null;
        }
        delegates.add(activityResultDelegate);
    }

    public final void removeDelegate(ActivityResultDelegate activityResultDelegate) {
        if (activityResultDelegate == null) {
            Intrinsics.throwParameterIsNullException("activityResultDelegate");
            throw null;
        }
        delegates.remove(activityResultDelegate);
    }

    /**
     * Each new instance replaces the static reference, so the last registry constructed wins.
     */
    public ActivityResultRegistry() {
        // Register this instance as the library's static delegate
        c.h.e.a_2.b = this;
        this.delegates = new ArrayList<>();
    }
}
