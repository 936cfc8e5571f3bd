/*
 * Lists ECG scale choices as numbered rows, each with a checkbox and an X value text. The checkbox
 * state comes from the model on every bind, so each recycled row shows its own selection. Rows are
 * recycled through a ViewHolderMag stored in the view's tag.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelScaleEcg;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterScaleEcg extends BaseAdapter {
    public LayoutInflater inflater;
    public ArrayList<ModelScaleEcg> magnifiers;


    public ListAdapterScaleEcg(Context context, ArrayList<ModelScaleEcg> list){

        magnifiers = list;
        this.inflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        return magnifiers.size();
    }

    @Override
    public Object getItem(int position) {
        return magnifiers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parents) {

        ViewHolderMag holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.magnifier_list_data, null);
            holder = new ViewHolderMag(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolderMag) convertView.getTag();

        }

        // The checkbox is only set from the model here. This adapter adds no listener, so taps are
        // not written back to magnifiers.
        holder.chkMag.setChecked(magnifiers.get(position).isGetCheckedMag());
        holder.txtXValue.setText(magnifiers.get(position).getXvlue());
        // position+1 is added before the dot is appended, so position 2 shows "3.".
        holder.txtSrn.setText(position+1+".");


        return convertView;
    }


    public static class ViewHolderMag {
        public TextView txtXValue,txtSrn;
        public CheckBox chkMag;

        public ViewHolderMag(View v) {
            chkMag = (CheckBox) v.findViewById(R.id.chckbox_mag);
            txtXValue = (TextView) v.findViewById(R.id.txt_xvalue);
            txtSrn=(TextView)v.findViewById(R.id.txt_srn);
        }

    }

}
