/*
 * Fills a spinner with ModelUType entries; each spin_utype row shows the trimmed name in txt_name
 * and the trimmed id in txt_id. getView and getDropDownView both delegate to getCustomView, so the
 * closed spinner and its list look alike.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelUType;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterUType extends ArrayAdapter {
    public Context context;
    public ArrayList<ModelUType> items;
    public LayoutInflater inflater;

    /**
     * The same list goes to ArrayAdapter, which uses it for the count and the item at each
     * position.
     */
    public SpinAdapterUType(Context context, int textviewid, ArrayList<ModelUType> utypes) {
        super(context,textviewid,utypes);
        this.context = context;
        this.items = utypes;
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
     * A new row is inflated on every call and not attached to the parent. An id of " 2 " shows as
     * "2".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = this.inflater.inflate(R.layout.spin_utype, parent, false);
        TextView nname = (TextView) row.findViewById(R.id.txt_name);
        TextView id_name = (TextView) row.findViewById(R.id.txt_id);

        nname.setText(items.get(position).getName().trim());
        id_name.setText(items.get(position).getId().trim());

        return row;
    }

}
