/*
 * Shows an about screen with the stored mobile number, the device serial for login type S, and the
 * app version name, under a toolbar with a back image. onCreate reads the login type from the
 * clarity_preferences store and copies it into AppVars.loginType. onClick later uses that value to
 * choose where back leads: RemoteSelection for M, BTScreen for S, and nothing when
 * AppVars.isHomeOpen is true.
 */
package melsato.tele_icu.MainCode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.R;

public class About extends AppCompatActivity implements View.OnClickListener {

    public TextView mobileText;
    public TextView serialText;
    public TextView versionText;
    public ImageView backButton;


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        mobileText = (TextView) findViewById(R.id.txt_about_mob);
        serialText = (TextView) findViewById(R.id.txt_about_serial);
        versionText = (TextView) findViewById(R.id.txt_about_version);


        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);

        TextView retitle = (TextView) findViewById(R.id.txt_action_title);
        retitle.setText(AppCons.ABOUT_APP);

        // Same preferences file that AddConnection writes; missing keys read as empty strings, so
        // the mobile field can be blank.
        SharedPreferences pref = getSharedPreferences("clarity_preferences", MODE_PRIVATE);
        String loginType = pref.getString("pref_login_type", "");
        AppVars.loginType = loginType;
        String mobNo = pref.getString("pref_user_mob", "");

        mobileText.setText(mobNo);

        // Only login type S fills the serial; any other type leaves the view with its layout text.
        if (loginType.equalsIgnoreCase("S")) {
            serialText.setText(AppVars.DEVICE_SERIAL);
        }

        String appVersionName;
        try {
            PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
            appVersionName = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "N/A";
        }
        versionText.setText("v-" + appVersionName);

    }


    @Override
    public void onClick(View v) {

        // AppVars.loginType holds the preference read in onCreate.
        if (v == backButton) {

            // For any login type other than M or S, the back image does nothing.
            if (AppVars.loginType.equalsIgnoreCase("M")) {
                // When AppVars.isHomeOpen is true, this screen stays open and no activity is
                // started.
                if (!AppVars.isHomeOpen) {
                    Intent intent = new Intent(About.this, RemoteSelection.class);
                    startActivity(intent);
                    finish();
                }
            } else {
                if (AppVars.loginType.equalsIgnoreCase("S")) {
                    if (!AppVars.isHomeOpen) {
                        Intent intent = new Intent(About.this, BTScreen.class);
                        // The new-task flag is added only on the S path, not on the M path.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                }

            }

        }
    }
}
