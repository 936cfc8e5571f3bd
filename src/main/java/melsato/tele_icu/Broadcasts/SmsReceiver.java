package melsato.tele_icu.Broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Passes an incoming SMS (its "pdus") on to the OTP screen, which listens for "recieve_message".
 */
public class SmsReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent message = new Intent("recieve_message");
        message.setPackage(context.getPackageName());
        message.putExtras(intent);
        context.sendBroadcast(message);
    }
}
