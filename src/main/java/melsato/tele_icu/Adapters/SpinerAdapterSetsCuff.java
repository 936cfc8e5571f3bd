/*
 * Supplies spinner rows for a list of ModelSets, and uses one custom row for both the closed
 * spinner and its dropdown. The list goes to ArrayAdapter, which counts and returns items from it,
 * and is also kept in items, which getCustomView reads. Both therefore index the same positions.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the NIBP cuff types. Each spin_sets row carries the cuff name and its
 * code; the settings listener reads both back from the selected row.
 */
public class SpinerAdapterSetsCuff extends ArrayAdapter {
    public Context context;
    public ArrayList<ModelSets> items;
    public LayoutInflater inflater;

    public SpinerAdapterSetsCuff(Context context, int textviewid, ArrayList<ModelSets> sets) {
        // textviewid reaches only ArrayAdapter. Because getView and getDropDownView are
        // overridden, the row actually shown is spin_sets.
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

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row, using parent for its layout params. attachToRoot is false
        // because the spinner adds the view itself.
        View row = this.inflater.inflate(R.layout.spin_sets, parent, false);
        TextView nname = (TextView) row.findViewById(R.id.txt_name);
        TextView val = (TextView) row.findViewById(R.id.txt_val);
        // Name and value are trimmed before display, so surrounding spaces in the model don't
        // show.
        nname.setText(items.get(position).getName().trim());
        val.setText(items.get(position).getValue().trim());
        return row;
    }
}
