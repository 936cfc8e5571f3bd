/*
 * Supplies spinner views for ModelPaired entries, showing each device's name and connection
 * status. getView and getDropDownView both hand off to getCustomView, so the closed spinner and
 * its drop-down rows share one layout.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelPaired;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ArrayAdapterPaired extends ArrayAdapter {
    public ArrayList<ModelPaired> pairedList;
    public LayoutInflater inflater;
    public Context context;

    public ArrayAdapterPaired(@NonNull Context context, int resource, @NonNull ArrayList<ModelPaired> pairedList){
        super(context, resource, pairedList);

        this.context = context;
        this.pairedList = pairedList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Inflates a fresh paired_list_layout row on every call and ignores any convertView passed in,
     * so no row view is reused.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.paired_list_layout, parent, false);

        TextView pairedDeviceNameTV = (TextView) convertView.findViewById(R.id.txt_device_name_paired);
        TextView statusPairedTV = (TextView) convertView.findViewById(R.id.txt_connection_status);


        pairedDeviceNameTV.setText(pairedList.get(position).getDeviceName());
        // The status is joined to "" so setText always receives a String, whatever type getStatus
        // returns. A numeric status such as 1 then shows as "1" instead of being read as a
        // resource id.
        statusPairedTV.setText(pairedList.get(position).getStatus() + "");

        // Return the completed view to render on screen
        return convertView;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
