/*
 * Backs a ListView of advice texts from the caller's ModelAdv list, which it keeps by reference.
 * getView inflates adv_list_layout only when no recycled row is given and stores a ViewHolder in
 * that row's tag. On every call it writes the message of the model at that position into the
 * holder's TextView.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelAdv;
import melsato.tele_icu.R;

import java.util.ArrayList;

/**
 * Ready-made advice texts fetched for the focused parameter; a row shows one advice in
 * txt_adv_msg, which the advice dialog copies into its text field when the row is tapped.
 */
public class ListAdapterAdv extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * This list is shared with the caller, and getCount, getItem and getView read it at call time.
     */
    public ArrayList<ModelAdv> advList;

    public ListAdapterAdv(Context context, ArrayList<ModelAdv> advs) {
        advList = advs;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return advList.size();
    }

    @Override
    public Object getItem(int position) {
        return advList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id belongs to an item only while the list keeps its
        // order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.adv_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row carries the holder set when it was inflated, so no second
            // findViewById is needed.
            holder = (ViewHolder) convertView.getTag();
        }
        // The text is set on every call, recycled rows included, so a reused row never shows an
        // earlier item's advice.
        holder.txtAdvMsg.setText(advList.get(position).getMsg());
        return convertView;
    }

    public static class ViewHolder {
        public TextView txtAdvMsg;

        public ViewHolder(View v) {
            txtAdvMsg = (TextView) v.findViewById(R.id.txt_adv_msg);
        }
    }
}
