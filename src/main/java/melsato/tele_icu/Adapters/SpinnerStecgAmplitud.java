/*
 * Supplies spinner rows from ModelEcgItemsPdf items, showing one amplitude text per row. The same
 * list backs ArrayAdapter's count and item lookup and this class's items, so a selected position
 * reads the same model in both.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelEcgItemsPdf;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Spinner adapter for the ECG pdf options that shows ModelEcgItemsPdf.getStecgPixelPer, trimmed, in the
 * spin_age row (amplitude (mm/mV) choices). The closed view and the dropdown use the same row.
 */
public class SpinnerStecgAmplitud extends ArrayAdapter {
    public Context context;
    public ArrayList<ModelEcgItemsPdf> items;
    public LayoutInflater inflater;
    public SpinnerStecgAmplitud(Context context, int textviewid, ArrayList<ModelEcgItemsPdf> ecgItems) {
        // The resource id here only reaches ArrayAdapter. Both overridden views use spin_age.
        super(context,textviewid,ecgItems);
        this.context = context;
        this.items = ecgItems;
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
        // A new row is built per call with parent supplying layout params. attachToRoot is false
        // since the spinner adds the view.
        View row = this.inflater.inflate(R.layout.spin_age, parent, false);
        TextView text = (TextView) row.findViewById(R.id.txt_age);

        // This reads getStecgPixelPer, not the wave name, from the same ModelEcgItemsPdf type that
        // the other ECG spinners use.
        text.setText(items.get(position).getStecgPixelPer().trim());

        return row;
    }

}
