/*
 * Fills a spinner with ModelSets entries. Each spin_sets row shows the trimmed name and, when
 * present, the trimmed value. The closed view and the dropdown rows share getCustomView.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterSets extends ArrayAdapter {
    /**
     * The log tag is the simple class name, "SpinAdapterSets".
     */
    public static String TAG = SpinAdapterSets.class.getSimpleName();
    public Context context;
    public ArrayList<ModelSets> items;
    public LayoutInflater inflater;

    public SpinAdapterSets(Context context, int textviewid, ArrayList<ModelSets> sets) {
        super(context, textviewid, sets);
        this.context = context;
        this.items = sets;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        return getCustomView(pos, convertView, parent);
    }


    /**
     * A new row is inflated on every call, and the name is set whatever the value holds.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = this.inflater.inflate(R.layout.spin_sets, parent, false);
        TextView nname = (TextView) row.findViewById(R.id.txt_name);
        TextView val = (TextView) row.findViewById(R.id.txt_val);

        nname.setText(items.get(position).getName().trim());

        // TextUtils.isEmpty treats null and "" alike. Such a row keeps the layout's default
        // txt_val text and logs an error with its position, for example "no VALUE for position 3".
        // A value of only spaces passes the check and is shown trimmed to "".
        if(!TextUtils.isEmpty(items.get(position).getValue())) {
            val.setText(items.get(position).getValue().trim());
        }else {
            Log.e(TAG, "no VALUE for position " + position);
        }

        return row;
    }

}
