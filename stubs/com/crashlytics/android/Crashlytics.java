/*
 * Stand-in for the Crashlytics crash reporting kit, which no registry here serves and which is not
 * rebuilt: App hands it to Fabric.with, and it reports nothing.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
