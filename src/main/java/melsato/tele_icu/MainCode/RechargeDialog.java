/*
 * An activity with no layout of its own that shows a "Recharge Now" dialog in onCreate when
 * minutesLeft is even. The dialog shows AppVars.DaysLeft, its cancelability follows
 * AppVars.isHoursLeft, and its Cancel button closes both the dialog and the activity.
 */
package melsato.tele_icu.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melsato.tele_icu.R;

public class RechargeDialog extends AppCompatActivity{
    public int minutesLeft, dataPerSecond;

    /**
     * Replaced with the activity itself in onCreate, so the dialog is built on the activity
     * whichever constructor ran.
     */
    public Context context = null;
    public Dialog dialog;
    public String TAG = RechargeDialog.class.getSimpleName();
    public Button cancelButton;
    public TextView daysPendingView;

    /**
     * Stores only the context, minutesLeft and dataPerSecond; the other two arguments are not
     * kept.
     */
    public RechargeDialog(Context context, int minutesLeft, int maxPerSecondLimit, int daysLeft, int dataPerSecond) {
        this.context = context;
        this.minutesLeft = minutesLeft;
        this.dataPerSecond = dataPerSecond;
    }

    public RechargeDialog() {
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        context = RechargeDialog.this;
        Log.e(TAG, "Data_PerSecond-->" + dataPerSecond + " MinutLeft" + minutesLeft);
        // When the activity is started through the no-argument constructor, minutesLeft is 0 and 0
        // % 2 == 0, so the dialog shows; an odd value such as 3 shows nothing and leaves the
        // activity open with no content.
        if (minutesLeft % 2 == 0)
            rechargeDialogBox();
    }

    public void rechargeDialogBox() {
        dialog = new android.app.Dialog(context, R.style.custom_dialog);
        dialog.setTitle("Recharge Now");
        dialog.setContentView(R.layout.rechargepakage);
        // When isHoursLeft is true, back presses and outside taps do not close the dialog, leaving
        // the Cancel button as the way out.
        if(AppVars.isHoursLeft){
            dialog.setCancelable(false);
        }else {
            dialog.setCancelable(true);
        }
        TextView txtTitle1 = dialog.findViewById(R.id.txt_title1);
        TextView txtTitle2 = dialog.findViewById(R.id.txt_title2);
        TextView textTimeDetail = dialog.findViewById(R.id.txt_time_detail);
        daysPendingView = dialog.findViewById(R.id.txt_days_pending);
        cancelButton = dialog.findViewById(R.id.btn_cancel);
        daysPendingView.setText("Days Pending " + AppVars.DaysLeft);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The activity has no content of its own, so it closes with its dialog.
                finish();
            }
        });
        dialog.show();
    }
}
