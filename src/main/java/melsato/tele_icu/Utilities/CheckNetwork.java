package melsato.tele_icu.Utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Static checks of the active network, read from ConnectivityManager.getActiveNetworkInfo().
 */
public class CheckNetwork {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isNetwork(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * 0 when no network is connected, 2 when the active network is cellular, 1 for any other
     * connected network (wifi, and likewise ethernet or VPN).
     */
    public static int isInternetAvailable(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        if (activeNetwork == null || !activeNetwork.isConnected()) {
            return 0;
        }
        if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        return 1;
    }

    /**
     * Describes the active network for the log: its type name, followed by the reason the system
     * gives for its state when there is one. "NO_NETWORK" when there is no active network.
     */
    public static String isNetworkReson(Context context) {
        NetworkInfo activeNetwork = getActiveNetwork(context);
        if (activeNetwork == null) {
            return "NO_NETWORK";
        }
        String reason = activeNetwork.getReason();
        if (reason == null) {
            return activeNetwork.getTypeName();
        }
        return activeNetwork.getTypeName() + " " + reason;
    }

    /**
     * The active network, or null when there is none or no ConnectivityManager.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }
}
