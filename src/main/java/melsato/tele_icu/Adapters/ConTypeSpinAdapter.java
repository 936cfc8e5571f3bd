/*
 * Spinner adapter for ModelConType entries. Each row shows the type text and keeps the entry's id
 * in a hidden TextView. getView and getDropDownView both return getCustomView, so the closed
 * spinner and its drop-down rows look the same.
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

import melsato.tele_icu.ModelPatterns.ModelConType;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ConTypeSpinAdapter extends ArrayAdapter {
    public ArrayList<ModelConType> conTypeList;
    public LayoutInflater inflater;
    public Context context;

    public ConTypeSpinAdapter(@NonNull Context context, int resource, @NonNull ArrayList<ModelConType> conTypeList){
        super(context, resource, conTypeList);

        this.context = context;
        this.conTypeList = conTypeList;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Inflates a new spin_con_type row on each call and does not reuse convertView.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.spin_con_type, parent, false);

        TextView conTypeTV = (TextView) convertView.findViewById(R.id.txt_con_type);
        TextView conIdTV = (TextView) convertView.findViewById(R.id.txt_con_id);

        conTypeTV.setText(conTypeList.get(position).getConType());
        // The id is joined to "" so setText receives a String, whatever type getConId returns. For
        // example, an id of 3 shows as "3" rather than being read as a resource id.
        conIdTV.setText(conTypeList.get(position).getConId() + "");

        // INVISIBLE hides the id but keeps its layout space, unlike GONE. The text remains
        // readable from the view.
        conIdTV.setVisibility(View.INVISIBLE);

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
