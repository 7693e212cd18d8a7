/*
 * Stand-in for Fabric's Kit, the base of what Fabric.with starts (see Fabric).
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
