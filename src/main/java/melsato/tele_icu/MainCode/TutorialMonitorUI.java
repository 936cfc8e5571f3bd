/*
 * Shows a tutorial screen, using the recobro tutorial layout when the shared AppVars.isRecobro
 * flag is set and the monitor tutorial layout otherwise.
 */
package melsato.tele_icu.MainCode;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import melsato.tele_icu.R;

public class TutorialMonitorUI extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppVars.isRecobro) {
            setContentView(R.layout.activity_tutorial_recobro_ui);
        }else {

            setContentView(R.layout.activity_tutorial_monitor_ui);
        }

    }
}
