// Plain stand-in for the Crashlytics SDK (com.crashlytics.android), which no registry serves:
// reported exceptions are only logged through android.util.Log, nothing is sent over the network.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";

    /**
     * Logs the exception with its stack trace.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "logException--> " + throwable, throwable);
    }
}
