package melsato.tele_icu.Utilities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.R;

/**
 * The app-update prompt. Its layout holds the title, the update text (txt_update_info, filled by
 * the caller), "Update now", which opens the app's store page, and "Later"
 * (btn_dialog_update_later), which closes the prompt and sets AppVars.UPDATE_USER_ACTION to 1 so
 * the medium-priority prompt is not shown again in this run. For a forced update the caller
 * disables "Later" and makes the dialog not cancelable.
 */
public class CustomDialogUpdateCheck extends Dialog implements View.OnClickListener {
    public Activity activity;
    public TextView titleView;
    public Button updateNowButton;
    public Button updateLaterButton;

    public CustomDialogUpdateCheck(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
        // Set here rather than in onCreate, so the caller can set the title and look the views up
        // before the first show().
        setContentView(R.layout.custom_dialog_update_check);
        titleView = (TextView) findViewById(R.id.txt_update_title);
        updateNowButton = (Button) findViewById(R.id.btn_dialog_update_now);
        updateLaterButton = (Button) findViewById(R.id.btn_dialog_update_later);
        updateNowButton.setOnClickListener(this);
        updateLaterButton.setOnClickListener(this);
    }

    /**
     * The custom_dialog style has no window title, so the title goes into the layout's own view.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleView.setText(title);
    }

    @Override
    public void onClick(View v) {
        if (v == updateNowButton) {
            String packageName = activity.getPackageName();
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException e) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            }
        } else if (v == updateLaterButton) {
            AppVars.UPDATE_USER_ACTION = 1;
            dismiss();
        }
    }
}
