/*
 * Shows saved connection entries, one row per ModelCON, with name, type, local and remote IPs and
 * ports, a type icon and two buttons. Rows are inflated once and then recycled through a
 * ViewHolder kept in the view's tag, so every bind must overwrite each widget. Button presses are
 * not handled here. They go to the ConClickBack given at construction, with an action code and the
 * row position, so the caller must keep conList in step with the rows shown.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.Interfaces.ConClickBack;
import melsato.tele_icu.ModelPatterns.ModelCON;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterCon extends BaseAdapter {
    /**
     * Reassigned on every getView call, so it only holds the holder of the row bound most
     * recently.
     */
    public ViewHolder holder;
    public LayoutInflater inflater;
    public ArrayList<ModelCON> conList ;
    public Context context;
    public ConClickBack clickBack;

    public ListAdapterCon(Context context, ArrayList<ModelCON> conList,ConClickBack clickBack ){
        this.context=context;
        this.conList=conList;
        this.clickBack=clickBack;
        inflater=LayoutInflater.from(context);

    }
    @Override
    public int getCount() {
        return conList.size();
    }

    @Override
    public Object getItem(int position) {
        return conList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so it changes whenever entries are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parents) {
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in the tag. Otherwise the cached lookup is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.con_list_layout, null);
            holder = new ViewHolder();
            holder.imvConnectionIcon = (ImageView) convertView.findViewById(R.id.imv_connection_icon);
            holder.txtConName = (TextView) convertView.findViewById(R.id.txt_con_name);
            holder.txtConType = (TextView) convertView.findViewById(R.id.txt_con_type);
            holder.txtRemoteIp = (TextView) convertView.findViewById(R.id.txt_remote_ip);
            holder.txtLocalIp = (TextView) convertView.findViewById(R.id.txt_local_ip);
            holder.txtLocalPort = (TextView) convertView.findViewById(R.id.txt_local_port);
            holder.txtRemotePort = (TextView) convertView.findViewById(R.id.txt_remote_port);
            holder.btnSelectCon=(Button)convertView.findViewById(R.id.btn_select_con);
            holder.btnEditCon=(Button)convertView.findViewById(R.id.btn_edit_con);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each text value is trimmed before display, and a null from any of these getters would
        // throw here.
        holder.txtConName.setText(conList.get(position).getConName().trim());
        holder.txtConType.setText(conList.get(position).getConType().trim());
        holder.txtRemoteIp.setText(conList.get(position).getRip().trim());
        holder.txtLocalIp.setText(conList.get(position).getLip().trim());
        holder.txtLocalPort.setText(conList.get(position).getLPort().trim());
        holder.txtRemotePort.setText(conList.get(position).getRPort().trim());

        holder.imvConnectionIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The type match ignores case, so "wifi" also picks the WiFi icon. A type other than WIFI
        // or VPN leaves the image as it was on the inflated or recycled row.
        if (conList.get(position).getConType().equalsIgnoreCase("WIFI")) {
            holder.imvConnectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_wifi_black_24dp));
        }
        else if (conList.get(position).getConType().equalsIgnoreCase("VPN")) {
            holder.imvConnectionIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_vpn_lock_black_24dp));
        }

        // 1 = select, 0 = edit
        holder.btnSelectCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickBack.clickedButton(1,position);
            }
        });
        holder.btnEditCon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                clickBack.clickedButton(0, position);
            }
        });


        return convertView;
    }
    public static class ViewHolder {
        public TextView txtConName, txtConType,txtRemoteIp,txtLocalIp,txtRemotePort,txtLocalPort;
        public ImageView imvConnectionIcon;
        public Button btnSelectCon,btnEditCon;
    }
}
