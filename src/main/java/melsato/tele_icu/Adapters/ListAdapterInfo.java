/*
 * Backs a ListView of sent messages from the caller's ModelMsg list, held by reference. getView
 * reuses rows through a ViewHolder kept in the view tag and fills three TextViews from the message
 * at that position. The status line joins three flag checks and the time into one string.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Sent messages: each row shows the advice, its receiver, monitor and parameter, and whether it
 * was delivered, seen and acknowledged (with the acknowledge time when there is one).
 */
public class ListAdapterInfo extends BaseAdapter {

    public LayoutInflater inflater;
    public ArrayList<ModelMsg> msgs;

    public ListAdapterInfo(Context context, ArrayList<ModelMsg> msgList) {
        msgs = msgList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return msgs.size();
    }

    @Override
    public Object getItem(int position) {
        return msgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it follows the item only while the list's order stays the
        // same.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.info_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row keeps the holder set at inflation, so the lookups happen once per row
            // view.
            holder = (ViewHolder) convertView.getTag();
        }
        // As an example for the status text below, delivered 1, seen 0, ack 1 and time T give
        // "Delivered, Acknowledged T". With all three at 0 it is just "Not delivered".
        ModelMsg msg = msgs.get(position);
        holder.txtMsg.setText(msg.getMsgContent());
        // For example, receiver R, monitor M and parameter P show as "R (M, P)".
        holder.txtReceiver.setText(msg.getMsgReceiver() + " (" + msg.getMonitor() + ", " + msg.getPara() + ")");
        // delivered, seen and ack are 1 when set, 0 otherwise
        holder.txtStatus.setText((msg.getDelivered() > 0 ? "Delivered" : "Not delivered")
                + (msg.getSeen() > 0 ? ", Seen" : "")
                + (msg.getAck() > 0 ? ", Acknowledged " + msg.getTime() : ""));
        return convertView;
    }

    public static class ViewHolder {
        /**
         * All three views are written on every getView call, so a recycled row keeps nothing from
         * its earlier message.
         */
        public TextView txtMsg, txtReceiver, txtStatus;

        public ViewHolder(View v) {
            txtMsg = (TextView) v.findViewById(R.id.txt_info_msg);
            txtReceiver = (TextView) v.findViewById(R.id.txt_info_receiver);
            txtStatus = (TextView) v.findViewById(R.id.txt_info_status);
        }
    }
}
