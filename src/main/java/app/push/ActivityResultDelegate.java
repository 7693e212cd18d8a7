/*
 * Contract for a handler that may claim an activity result by returning true.
 */
package app.push;

import android.content.Intent;

public interface ActivityResultDelegate {
    boolean onActivityResult(int requestCode,  int resultCode,
                             Intent data);
}
