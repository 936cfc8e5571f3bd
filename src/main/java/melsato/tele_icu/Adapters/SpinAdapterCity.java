/*
 * Feeds a spinner with ModelCity entries, showing each city's trimmed name and id in a spin_city
 * row. The closed view and the dropdown rows share getCustomView, so both look the same.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelCity;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterCity extends ArrayAdapter {
    public Context context;
    public ArrayList<ModelCity> items;
    public LayoutInflater inflater;

    /**
     * The same list goes to ArrayAdapter, which uses it for the count and for the item at each
     * position.
     */
    public SpinAdapterCity(Context context, int textviewid, ArrayList<ModelCity> cities) {
        super(context,textviewid,cities);
        this.context = context;
        this.items = cities;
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
        SessionManagment session = new SessionManagment(context);
        return getCustomView(pos, convertView, parent);
    }


    /**
     * A new row is inflated on every call. The trimmed name goes into txt_city and the trimmed id
     * into txt_id, so a name of " Lyon " shows as "Lyon".
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = this.inflater.inflate(R.layout.spin_city, parent, false);
        TextView city = (TextView) row.findViewById(R.id.txt_city);
        TextView id_city = (TextView) row.findViewById(R.id.txt_id);

        city.setText(items.get(position).getCityName().trim());
        id_city.setText(items.get(position).getCityId().trim());

        return row;
    }

}
