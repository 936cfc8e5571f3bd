/*
 * Fills a patient monitor list in which each row pairs a ModelMonitor with the ModelPara at the
 * same index. A row shows patient details and, when a reading exists, vital sign values. The two
 * lists are matched only by position, so they must be in the same order, and paras may be shorter
 * than monitors. A fresh row is inflated on every getView call, so no text carries over from a
 * recycled row.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterMonitors extends BaseAdapter {

    public ArrayList<ModelMonitor> monitors ;

    public LayoutInflater inflater;
    public ArrayList<ModelPara> paras ;

    public ListAdapterMonitors(Context context, ArrayList<ModelMonitor> models, ArrayList<ModelPara> setsList)
    {
        monitors = models;
        paras=setsList;
        this.inflater = LayoutInflater.from(context);
        int redColor = context.getResources().getColor(R.color.txt_red);
        int blackColor = context.getResources().getColor(R.color.txt_black);
    }
    @Override
    public int getCount() {
        return monitors.size();
    }

    @Override
    public Object getItem(int position) {
        return monitors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is replaced rather than reused, so each call builds a new holder and never
        // reads the tag back.
        convertView = this.inflater.inflate(R.layout.monitor_list_layout, null);
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        // Labels are prefixed here: monitor number 4 shows as "#4", and an age of 60 shows as "AGE
        // : 60".
        holder.txtMonitor.setText("#" + monitors.get(position).getMonitorNo());
        holder.txtBed.setText("PT ID : " + monitors.get(position).getPtId());
        holder.txtName.setText("Name : " + monitors.get(position).getName());
        holder.txtHsp.setText(monitors.get(position).getHspName());
        holder.txtAge.setText("AGE : " + monitors.get(position).getAge());
        holder.txtSex.setText("SEX : " + monitors.get(position).getSex());
        if(paras.size()>position)
            Log.e("adapter getHR_AL ",""+paras.get(position).getHR_AL());

        // The size check stops rows without readings from indexing past paras. With 3 monitors and
        // 2 para entries, row 2 shows only patient fields, and its vital sign views keep the
        // layout's defaults.
        if(paras.size()>position){
            holder.txtHr.setText("HR : "+paras.get(position).getHR());
            holder.txtSpo2.setText("SPO2 : " + paras.get(position).getSPO2());
            holder.txtTemp.setText("TEMP : " + paras.get(position).getTEMP());
            holder.txtBp.setText("IBP1 : " + paras.get(position).getIBP1());
            holder.txtNibp.setText("NIBP : " + paras.get(position).getNIBP());
            // The CO2 value is shown under the label "BR".
            holder.txtC02.setText("BR : " + paras.get(position).getCO2());
        }
        return convertView;
    }

    /**
     * As a non-static inner class, each holder also keeps a reference to the adapter. It looks up
     * the row's twelve text views once, when it is created.
     */
    public class ViewHolder {
        public TextView txtMonitor,txtBed,txtHsp,txtName,txtAge,txtSex,txtHr,txtSpo2,
                txtTemp,txtBp,txtNibp,txtC02;
        public ViewHolder(View v) {
            txtMonitor = (TextView) v.findViewById(R.id.txt_monitor);
            txtBed = (TextView) v.findViewById(R.id.txt_bed);
            txtHsp = (TextView) v.findViewById(R.id.txt_hsp);
            txtName = (TextView) v.findViewById(R.id.txt_name);
            txtAge = (TextView) v.findViewById(R.id.txt_age);
            txtSex = (TextView) v.findViewById(R.id.txt_sex);
            txtHr = (TextView) v.findViewById(R.id.txt_hr);
            txtSpo2 = (TextView) v.findViewById(R.id.txt_spo2);
            txtTemp = (TextView) v.findViewById(R.id.txt_temp);
            txtBp = (TextView) v.findViewById(R.id.txt_ibp);
            txtNibp = (TextView) v.findViewById(R.id.txt_nibp);
            txtC02 = (TextView)v.findViewById(R.id.txt_co2);

        }
    }
}
