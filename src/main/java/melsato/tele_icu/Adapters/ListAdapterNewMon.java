/*
 * Builds a compact monitor row for each ModelTarget. It shows patient identity plus HR, SpO2,
 * blood pressure and breathing values from the ModelPara at the same index. Each value is coloured
 * red when its alarm flag is 1 and black otherwise. The blood pressure line shows one source,
 * chosen by the para's BP_TYPE, and its colour follows that source's alarm flag. Rows are inflated
 * afresh on every call.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterNewMon extends BaseAdapter {

    public ArrayList<ModelTarget> targets ;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;


    public LayoutInflater inflater;
    public ArrayList<ModelPara> paras ;
    /**
     * These are static, so all instances share them and each new adapter's constructor overwrites
     * them.
     */
    public static int  redColor, blackColor;

    public ListAdapterNewMon(Context context, ArrayList<ModelTarget> models,ArrayList<ModelPara> setsList)
    {
        targets = models;
        paras=setsList;
        this.inflater = LayoutInflater.from(context);
         redColor = context.getResources().getColor(R.color.txt_red);
         blackColor = context.getResources().getColor(R.color.txt_black);
    }
    @Override
    public int getCount() {
        return targets.size();
    }

    @Override
    public Object getItem(int position) {
        return targets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

            // convertView is always replaced with a newly inflated row, so colours set on one row
            // never leak into another.
            convertView = this.inflater.inflate(R.layout.monitor_list_head, null);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);

            holder.txtHsp.setText(targets.get(position).getHspName());
            holder.txtMonitor.setText("#" + targets.get(position).getMonitorNo());
            holder.txtBed.setText("ID : " + targets.get(position).getPtId());
            holder.txtName.setText(targets.get(position).getName());
            // Age and sex share one view: age 45 with sex "M" shows as "45/M".
            holder.txtAgeSex.setText(targets.get(position).getAge() + "/" + targets.get(position).getSex());

            // Positions beyond the end of paras show only patient fields, and their vital sign
            // views keep the layout's defaults.
            if(paras.size()>position)
            {
                /**************Color Setup ****************/
                if(paras.get(position).getHR_AL()==1)
                    holder.txtHr.setTextColor(redColor);
                else
                    holder.txtHr.setTextColor(blackColor);

                if(paras.get(position).getSPO2_AL()==1)
                    holder.txtSpo2.setTextColor(redColor);
                else
                    holder.txtSpo2.setTextColor(blackColor);

                // BP_TYPE is compared without regard to case. If it is none of IBP1, IBP2 or NIBP,
                // the BP colour stays at the layout default, but its text is still written below.
                // A null BP_TYPE would throw.
                if(paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP1"))
                {
                    if(paras.get(position).getIBP1_AL()==1)
                        holder.txtBp.setTextColor(redColor);
                    else
                        holder.txtBp.setTextColor(blackColor);
                }
                else if(paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP2"))
                {
                    if (paras.get(position).getIBP2_AL() == 1)
                        holder.txtBp.setTextColor(redColor);
                    else
                        holder.txtBp.setTextColor(blackColor);
                }
                else if(paras.get(position).getBP_TYPE().equalsIgnoreCase("NIBP"))
                {
                    if (paras.get(position).getNIBP_AL() == 1)
                        holder.txtBp.setTextColor(redColor);
                    else
                        holder.txtBp.setTextColor(blackColor);
                }

                if(paras.get(position).getCO2_AL()==1)
                    holder.txtC02.setTextColor(redColor);
                else
                    holder.txtC02.setTextColor(blackColor);

                holder.txtHr.setText("HR : " + paras.get(position).getHR());
                holder.txtSpo2.setText("SPO2 : " + paras.get(position).getSPO2());
                // The label is the BP_TYPE string itself, so type "NIBP" with value "120/80" shows
                // "NIBP : 120/80".
                holder.txtBp.setText(paras.get(position).getBP_TYPE() + " : " + paras.get(position).getBP());
                // The CO2 reading is labelled "BR" and is coloured by getCO2_AL above.
                holder.txtC02.setText("BR : " + paras.get(position).getCO2());
            }
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtMonitor, txtBed, txtHsp, txtName, txtAgeSex,txtHr, txtSpo2,
                txtBp, txtC02;
        public ViewHolder(View v) {
            txtMonitor = (TextView) v.findViewById(R.id.txt_monitor);
            txtBed = (TextView) v.findViewById(R.id.txt_bed);
            txtHsp = (TextView) v.findViewById(R.id.txt_hsp);
            txtName = (TextView) v.findViewById(R.id.txt_name);
            txtAgeSex = (TextView) v.findViewById(R.id.txt_age_sex);
            txtHr = (TextView) v.findViewById(R.id.txt_hr);
            txtSpo2 = (TextView) v.findViewById(R.id.txt_spo2);
            txtBp = (TextView) v.findViewById(R.id.txt_bp);
            txtC02 = (TextView)v.findViewById(R.id.txt_br);

        }
    }
}
