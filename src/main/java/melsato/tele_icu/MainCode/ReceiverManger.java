/*
 * Wraps a Context to register and unregister broadcast receivers on it; every constructor keeps
 * only the context.
 */
package melsato.tele_icu.MainCode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class ReceiverManger {
    public Context context;

    public ReceiverManger(Context context) {
        this.context = context;
    }

    public ReceiverManger(Context context, IntentFilter intent) {
        this.context = context;
    }

    public ReceiverManger(Context context, BroadcastReceiver brodcastReceiver) {
        this.context = context;
    }

    public void receiverOnly() {

    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
    }

    /**
     * A null receiver is skipped, so this can be called before any receiver was created.
     */
    public void unRegisterReceiver(BroadcastReceiver receiver) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
        }
    }
}
