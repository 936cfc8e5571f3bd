/*
 * Supplies spinner rows of ST lead names from a ModelStEcg list. Unlike the other spinner
 * adapters, it inflates the layout id given by the caller. The list backs ArrayAdapter's count and
 * item lookup as well as items, so positions agree.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelStEcg;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the ST lead choices: each row (the layout passed in, with
 * txt_stecg_value) shows one lead name, which the ST dialog reads back from the selected row.
 */
public class StecgAdapter extends ArrayAdapter {
    public Context context;
    /**
     * This id is used both by ArrayAdapter and for every row inflated here. It must name a layout
     * that contains txt_stecg_value, or findViewById returns null and setText throws.
     */
    public int layoutId;
    public ArrayList<ModelStEcg> items;
    public LayoutInflater inflater;

    public StecgAdapter(Context context, int layoutId, ArrayList<ModelStEcg> stList) {
        super(context, layoutId, stList);
        this.context = context;
        this.layoutId = layoutId;
        this.items = stList;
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

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // A row is inflated per call from layoutId with parent for its layout params. It is not
        // attached, since the spinner adds it.
        View row = this.inflater.inflate(layoutId, parent, false);
        TextView value = (TextView) row.findViewById(R.id.txt_stecg_value);
        // The name is shown as stored, without trimming.
        value.setText(items.get(position).getStEcgLadName());
        return row;
    }
}
