/*
 * Shows or hides a reusable network status dialog according to a numeric connection state and
 * broadcasts matching socket actions. It sends close_socket when the offline dialog first appears
 * and reconnect_socket when the state is 1 or 2. The dialog is created on the first call and
 * reused after that, and its content view is set again on every call.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import melsato.tele_icu.R;

public class NetworkDialog extends Dialog {

    public Context context;
    public Dialog dialog;

    public NetworkDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void callForReconnectedSocket()
    {
        Intent localIntent = new Intent();
        localIntent.setAction("reconnect_socket");
        context.sendBroadcast(localIntent);
    }

    public void showNetworkDialog(int network_id){
        // The dialog that appears is this inner one, not the NetworkDialog instance itself.
        if (dialog==null){
            dialog = new Dialog(context,R.style.custom_dialog);
        }
        dialog.setContentView(R.layout.custom_dialog_network);
        TextView statusTxt = (TextView) dialog.findViewById(R.id.txt_network_current);
        TextView reasonTxt = (TextView) dialog.findViewById(R.id.txt_network_status);
        dialog.setTitle("Network Status");
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        divider.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        if (network_id == 0) {
            statusTxt.setText("Internet disconnected");
            reasonTxt.setText( " You do not seem to be connected to the internet.\n" + "Please check your internet connection, WiFi or Data settings. \n Try again. ");
            // The close broadcast is sent only when the dialog goes from hidden to shown, so
            // repeated offline reports do not repeat it.
            if(!dialog.isShowing()) {
                dialog.show();
                Intent localIntent = new Intent();
                localIntent.setAction("close_socket");
                context.sendBroadcast(localIntent);
            }
        } else if (network_id == 2) {
            if (dialog.isShowing())
                dialog.dismiss();

            callForReconnectedSocket();

        } else if (network_id == 1) {
            if (dialog.isShowing())
                dialog.dismiss();

            callForReconnectedSocket();
        }
    }
}
