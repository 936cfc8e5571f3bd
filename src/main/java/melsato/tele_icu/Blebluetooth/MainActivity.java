/*
 * An activity with no screen setup that implements the item-click listener with an empty handler
 * and declares the same request code as BleMainActivity.
 */
package melsato.tele_icu.Blebluetooth;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    public static final int REQUEST_BT_ENABLE = 1;
    public MainActivity() {
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
