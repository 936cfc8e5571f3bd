/*
 * Turns each BleBluetoothdevice in the shared list into a row that shows its name, MAC address and
 * RSSI.
 */
package melsato.tele_icu.Blebluetooth;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterBleDev extends ArrayAdapter<BleBluetoothdevice> {
    public int layoutResource;
    public Activity activity;
    public ListAdapterBleDev(Activity activity, int resource, ArrayList<BleBluetoothdevice> devices) {
        super(activity, resource, devices);
        this.activity = activity;
        layoutResource = resource;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Rows scrolled off screen come back as convertView and are reused. Only when none is
        // offered is a new row inflated from layoutResource, with attachToRoot false because the
        // ListView adds the row itself.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResource, parent, false);
        }
        // All three text fields of a reused row are overwritten, so no value from the device it
        // showed before remains.
        BleBluetoothdevice device = getItem(position);
        ((TextView) row.findViewById(R.id.tv_name)).setText(device.getBluetoothDevice().getName());
        ((TextView) row.findViewById(R.id.tv_macaddr)).setText(device.getBluetoothDevice().getAddress());
        ((TextView) row.findViewById(R.id.tv_rssi)).setText("RSSI: " + device.getRssi());
        return row;
    }
}
