/*
 * Lists permitted targets. Each row has a name, an id and one contact line whose label depends on
 * the entry type. Rows are recycled through a ViewHolder in the view's tag, and all three text
 * views are rewritten on each bind.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterPermitted extends BaseAdapter {
    public ArrayList<ModelTarget> targets ;

    public LayoutInflater inflater;


    public ListAdapterPermitted(Context context, ArrayList<ModelTarget> models)
    {
        targets = models;
        this.inflater = LayoutInflater.from(context);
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
        ViewHolder  holder=null;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.permitted_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // "M" marks a mobile entry; anything else is a device
        if(targets.get(position).getDType().equalsIgnoreCase("M"))
        {
        // Both branches show the same getMob value; only the label changes, giving "Mob : ..." or
        // "Device Serial : ...". The comparison ignores case, so "m" also counts, and a null type
        // would throw.
        holder.txtMob.setText("Mob : "+targets.get(position).getMob());
        }
        else
        {
            holder.txtMob.setText("Device Serial : "+targets.get(position).getMob());
        }
        holder.txtName.setText("Name : "+targets.get(position).getName());
        holder.txtId.setText(targets.get(position).getId());

        return convertView;
    }

    /**
     * Looks up the row's three text views once, when the row is first inflated.
     */
    public class ViewHolder {
        public TextView txtName, txtMob,txtId;
        public ViewHolder(View v) {
            txtName = (TextView) v.findViewById(R.id.txt_name);
            txtMob = (TextView) v.findViewById(R.id.txt_mob);
            txtId = (TextView) v.findViewById(R.id.txt_id);

        }
    }
}
