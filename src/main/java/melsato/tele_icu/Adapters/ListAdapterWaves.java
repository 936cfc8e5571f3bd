/*
 * Backs a ListView of waves from the caller's ModelWaves list, held by reference. Rows are
 * recycled through a ViewHolder kept in the view tag. Each getView call writes a 1-based serial,
 * the wave name and the checkbox state taken from the model at that position.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelWaves;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Wave selection list: each row shows a wave's label and a tick taken from the model, so a
 * change to the models shows after notifyDataSetChanged.
 */
public class ListAdapterWaves extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<ModelWaves> waves;

    public ListAdapterWaves(Context context, ArrayList<ModelWaves> wavesList) {
        waves = wavesList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return waves.size();
    }

    @Override
    public Object getItem(int position) {
        return waves.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it identifies an item only while the order holds.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.wave_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Java evaluates this left to right, so position + 1 is int arithmetic before the "." is
        // joined. Position 0 therefore shows "1." and not "01.".
        holder.txtWaveSn.setText(position + 1 + ".");
        holder.txtWaveName.setText(waves.get(position).getWaveName());
        // The tick is set on every call, so a recycled row never keeps the previous wave's state.
        // This adapter sets no listener, so taps on the box are not written back to the model
        // here.
        holder.chkWave.setChecked(waves.get(position).getChecked());
        return convertView;
    }

    public static class ViewHolder {
        public CheckBox chkWave;
        public TextView txtWaveName, txtWaveSn;

        public ViewHolder(View v) {
            chkWave = (CheckBox) v.findViewById(R.id.chk_wave);
            txtWaveName = (TextView) v.findViewById(R.id.txt_wave_name);
            txtWaveSn = (TextView) v.findViewById(R.id.txt_wave_sn);
        }
    }
}
