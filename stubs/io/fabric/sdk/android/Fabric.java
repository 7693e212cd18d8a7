/*
 * Stand-in for Fabric, the crash reporting service's SDK, which no registry here serves and which is
 * not rebuilt: with() starts it once with the kits it is handed, and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    static volatile Fabric singleton;

    final Context context;
    final Kit[] kits;

    Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext(), kits);
        }
        return singleton;
    }
}
