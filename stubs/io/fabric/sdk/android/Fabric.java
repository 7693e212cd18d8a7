/*
 * Stand-in for Fabric, the crash reporting service's SDK, which no registry here serves and which is
 * not rebuilt: with() starts it once with the kits it is handed, and nothing is reported anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    static volatile Fabric singleton;

    final Kit[] kits;

    Fabric(Kit[] kits) {
        this.kits = kits;
    }

    public static Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(kits);
        }
        return singleton;
    }
}
