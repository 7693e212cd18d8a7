/*
 * Passes activity results to a list of registered handlers and serves as the AndroidX
 * ActivityCompat permission-compat delegate. The constructor installs the new instance as that
 * static delegate. Handlers are then added and removed, and each result is offered to them in
 * registration order until one returns true.
 */
package app.push;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityResultRegistry
        implements ActivityCompat.PermissionCompatDelegate {

    /**
     * Handlers are kept in registration order. The same handler added twice is offered each result
     * twice, and remove drops only its first copy.
     */
    public final List<ActivityResultDelegate> delegates;

    public final void addDelegate(ActivityResultDelegate activityResultDelegate) {
        // A null handler is rejected with an exception before the list is touched.
        if (activityResultDelegate == null) {
            Intrinsics.checkParameterIsNotNull(activityResultDelegate, "activityResultDelegate");
            throw null;
        }
        delegates.add(activityResultDelegate);
    }

    public final void removeDelegate(ActivityResultDelegate activityResultDelegate) {
        if (activityResultDelegate == null) {
            Intrinsics.checkParameterIsNotNull(activityResultDelegate, "activityResultDelegate");
            throw null;
        }
        delegates.remove(activityResultDelegate);
    }

    /**
     * Offers the result to the delegates in order; the first that takes it ends the search.
     */
    @Override
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityResultDelegate delegate : delegates) {
            if (delegate.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Permissions are left to the activity.
     */
    @Override
    public boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Returning false lets ActivityCompat carry on with its normal permission request.
        return false;
    }

    public ActivityResultRegistry() {
        // Register this instance as the library's static delegate
        ActivityCompat.setPermissionCompatDelegate(this);
        this.delegates = new ArrayList<>();
    }
}
