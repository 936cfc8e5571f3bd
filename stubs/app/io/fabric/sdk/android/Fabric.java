// Plain stand-in for the Fabric SDK (io.fabric.sdk.android), which no registry serves: it only
// logs through android.util.Log and never touches the network.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";

    /**
     * Logs the kits it is started with; nothing else is set up.
     */
    public static void with(Context context, Kit... kits) {
        for (Kit kit : kits) {
            Log.i(TAG, "with--> " + kit.getClass().getName() + " for " + context.getClass().getName());
        }
    }
}
