/*
 * Backs a ListView of received messages from the caller's ModelMsg list, held by reference. Rows
 * are recycled through a ViewHolder stored in the view tag. Each call sets sender with time,
 * parameter, content and the row background from the message at that position. The context is kept
 * so the two colour resources can be looked up per row.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Received advice messages: each row shows sender, time, parameter and text; a row whose
 * selection is above 0 is drawn highlighted, the same colours the message list's tap handler
 * uses.
 */
public class ListAdapterNewMsg extends BaseAdapter {

    /**
     * Kept only to reach the resources for the row colours in getView.
     */
    public Context context;
    public LayoutInflater inflater;
    public ArrayList<ModelMsg> msgs;

    public ListAdapterNewMsg(Context context, ArrayList<ModelMsg> msgList) {
        this.context = context;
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
        // The id is the position, which matches an item only while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.new_msg_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelMsg msg = msgs.get(position);
        // Sender and time are joined with two spaces, so sender S and time T show as "S  T".
        holder.txtSender.setText(msg.getMsgSender() + "  " + msg.getTime());
        holder.txtPara.setText(msg.getPara());
        holder.txtContent.setText(msg.getMsgContent());
        // Both branches set a colour, so a recycled row that was highlighted is reset to white
        // when its new message has selection 0 or below.
        if (msg.getSelection() > 0) {
            holder.linScale.setBackgroundColor(context.getResources().getColor(R.color.txt_blue_light));
        } else {
            holder.linScale.setBackgroundColor(context.getResources().getColor(R.color.txt_white));
        }
        return convertView;
    }

    public static class ViewHolder {
        /**
         * The background is set on linear_scale, not on the row's root view.
         */
        public LinearLayout linScale;
        public TextView txtSender, txtPara, txtContent;

        public ViewHolder(View v) {
            linScale = (LinearLayout) v.findViewById(R.id.linear_scale);
            txtSender = (TextView) v.findViewById(R.id.txt_msg_sender);
            txtPara = (TextView) v.findViewById(R.id.txt_msg_para);
            txtContent = (TextView) v.findViewById(R.id.txt_msg_content);
        }
    }
}
