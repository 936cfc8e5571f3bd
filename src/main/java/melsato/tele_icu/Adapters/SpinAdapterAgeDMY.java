/*
 * Renders a spinner of ModelAge values using each item's getAgeDMY value. getView and
 * getDropDownView both call getCustomView, which inflates a new spin_age row and writes the
 * trimmed value into txt_age.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelAge;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterAgeDMY extends ArrayAdapter {
    public Context context;
    public ArrayList<ModelAge> items;
    public LayoutInflater inflater;
    /**
     * The same list goes to ArrayAdapter, so the count it reports matches the rows drawn here.
     */
    public SpinAdapterAgeDMY(Context context, int textviewid, ArrayList<ModelAge> modelage) {
        super(context,textviewid,modelage);
        this.context = context;
        this.items = modelage;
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
     * A new row is inflated on every call and not attached to the parent. A value of " 3 M " shows
     * as "3 M".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = this.inflater.inflate(R.layout.spin_age, parent, false);
        TextView age = (TextView) row.findViewById(R.id.txt_age);

       age.setText(items.get(position).getAgeDMY().trim());

        return row;
    }

}
