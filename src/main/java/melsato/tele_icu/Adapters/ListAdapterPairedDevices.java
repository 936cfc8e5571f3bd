/*
 * Lists paired Bluetooth devices by name, each row with the same Bluetooth icon. The constructor
 * copies the device map's values into a list once, so later changes to the map are not seen. Row
 * order follows HashMap iteration, which is not defined. Rows are recycled through a ViewHolder
 * stored in the view's tag.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelPaired;
import melsato.tele_icu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterPairedDevices extends BaseAdapter {
    public ArrayList<ModelPaired> devices = new ArrayList<ModelPaired>();
    public LayoutInflater inflater;
    public Context context;
    public SessionManagment session;
    public ListAdapterPairedDevices(Context context, HashMap<String, ModelPaired> map){

        this.context=context;
        // Only the values are kept; map keys are dropped, and after this the list position is the
        // only index.
        devices.addAll(map.values());
        inflater=LayoutInflater.from(context);
        session=new SessionManagment(context);
    }

    /**
     * Empties the list but does not call notifyDataSetChanged, so the view changes only when the
     * caller notifies it or the list is redrawn.
     */
    public void clearData(){
        devices.clear();
    }
    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parents) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.paired_list_layout, null);
            holder = new ViewHolder();
            holder.imvConnectionIcon = (ImageView) convertView.findViewById(R.id.imv_connection_icon);
            holder.txtDeviceName = (TextView) convertView.findViewById(R.id.txt_device_name_paired);
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.mainLinearPaired);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Log.e("GetName-->",devices.get(position).getDeviceName().trim()+" ssion-->"+session.getForLoginName());

        // Names are trimmed before display, and a null device name would throw here and in the log
        // call above.
        holder.txtDeviceName.setText(devices.get(position).getDeviceName().trim());
        holder.imvConnectionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imvConnectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_bluetooth_connected_black_24dp));


        return convertView;
    }
    public static class ViewHolder {
        public TextView txtDeviceName;
        public ImageView imvConnectionIcon;
    }
}
