/*
 * BaseAdapter for a ListView of available devices, built from the values of a String-keyed HashMap
 * that are copied once at construction. getView reuses recycled rows, caching each row's three
 * view lookups in a static ViewHolder stored as the view's tag.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelAvailable;
import melsato.tele_icu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterAvailableDevices extends BaseAdapter {
    /**
     * Filled in HashMap iteration order, which is undefined, so row order may differ from the
     * order devices were added.
     */
    public ArrayList<ModelAvailable> availableList = new ArrayList<>();
    public LayoutInflater inflater;
    public Context context;

    public ListAdapterAvailableDevices(Context context, HashMap<String, ModelAvailable> availableDevicesList){
        this.context = context;
        this.availableList.addAll(availableDevicesList.values());

        inflater = LayoutInflater.from(context);
    }

    /**
     * Empties only the adapter's own copy and sends no change notice, so a visible list redraws
     * only after notifyDataSetChanged is called.
     */
    public void clearAvailableList(){
        availableList.clear();
    }

    @Override
    public int getCount() {
        return availableList.size();
    }

    @Override
    public Object getItem(int position) {
        return availableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position rather than the device
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row and holder are made only when no recycled view is offered. Otherwise the
        // cached holder is taken from the tag, which avoids repeated findViewById calls.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.available_list_layout, null);
            holder = new ViewHolder();
            holder.iconView = convertView.findViewById(R.id.imv_connection_icon);
            holder.nameText = convertView.findViewById(R.id.txt_device_name_available);
            holder.addressText = convertView.findViewById(R.id.txt_device_address);

            convertView.setTag(holder);

        } else{

            holder = (ViewHolder) convertView.getTag();
        }

        // Name, MAC address and icon are set on every call, so a recycled row shows nothing of the
        // item it held before.
        holder.nameText.setText(availableList.get(position).getDeviceName());
        holder.addressText.setText(availableList.get(position).getDeviceMac());
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_android_black_24dp));

        return convertView;
    }

    /**
     * Static because it only holds view references and needs no adapter state.
     */
    public static class ViewHolder{
        public TextView nameText;
        public TextView addressText;

        public ImageView iconView;
    }

}
