/*
 * Lists scale ranges as numbered rows, each with lower and upper values, a units label and a
 * checkbox. The units text depends on two static flags in AppVars that are read at bind time, so a
 * change to them shows on rows bound afterwards. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.ModelPatterns.ModelScales;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterScale extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<ModelScales> scales ;
    public String TAG=ListAdapterScale.class.getSimpleName();

    public ListAdapterScale(Context context, ArrayList<ModelScales> setsList){

        scales = setsList;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return scales.size();
    }

    @Override
    public Object getItem(int position) {
        return scales.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.scale_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.txtScaleLow.setText(scales.get(position).getLowerVal());
        holder.txtScaleUp.setText(scales.get(position).getUpperVal());
        // The expression is evaluated left to right, so position+1 is added before the dot is
        // appended. Position 0 shows "1." and position 4 shows "5.".
        holder.txtScaleSn.setText(position+1+".");
        // temperature scales show their own unit; otherwise units are hidden when getCheckValue is set
        if(AppVars.getCheckValue)
            holder.txtScaleUnits.setText("");
        else
            holder.txtScaleUnits.setText(scales.get(position).getUnits());
        // This second check runs after the first and overrides it. When isTempClick is set, the
        // temperature unit wins whatever getCheckValue holds; otherwise getCheckValue again yields
        // "" and the first block's result stands.
        if(AppVars.isTempClick)
            holder.txtScaleUnits.setText(scales.get(position).getTempunit());
        else if(AppVars.getCheckValue)
            holder.txtScaleUnits.setText("");

        // The checkbox is reset from the model on every bind, so a recycled row does not keep the
        // previous row's tick.
        holder.chkScale.setChecked(scales.get(position).getChecked());
        return convertView;
    }
    public static class ViewHolder {
        public CheckBox chkScale;
        public TextView txtScaleUp,txtScaleLow,txtScaleSn,txtScaleUnits;
        public ViewHolder(View v) {
            chkScale = (CheckBox) v.findViewById(R.id.chk_scale);
            txtScaleUp = (TextView) v.findViewById(R.id.txt_scale_up);
            txtScaleLow = (TextView) v.findViewById(R.id.txt_scale_low);
            txtScaleSn=(TextView)v.findViewById(R.id.txt_scale_sn);
            txtScaleUnits=(TextView)v.findViewById(R.id.txt_scale_units);

        }
    }
}
