// Plain stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves: it only
// logs through android.util.Log and never touches the network.
package io.fabric.sdk.android;

/**
 * Base of the kits passed to Fabric.with.
 */
public abstract class Kit {
}
