/*
 * Shows parameter sets, each row holding an index label, a name and a coloured box. Rows are
 * recycled through a ViewHolder stored in the view's tag. Every bind rewrites all three views, so
 * nothing is left over from an earlier row.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelParaSets;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterPara extends BaseAdapter {


    public LayoutInflater inflater;
    /**
     * Held by reference, and each row position maps directly to the same index in this list.
     */
    public ArrayList<ModelParaSets> paraSets ;

    public ListAdapterPara(Context context, ArrayList<ModelParaSets> setsList)
    {
        paraSets = setsList;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return paraSets.size();
    }

    @Override
    public Object getItem(int position) {
        return paraSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The null start is only a placeholder, because both branches below assign it.
        ViewHolder  holder=null;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.para_list_layout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtParaInd.setText(paraSets.get(position).getParaInd());
        holder.txtParaText.setText(paraSets.get(position).getParaName());
        // getParaColor is passed straight to setBackgroundColor, so it must be a packed colour
        // int, not a resource id.
        holder.linBox.setBackgroundColor(paraSets.get(position).getParaColor());


        return convertView;
    }
    public static class ViewHolder {
        public TextView txtParaInd,txtParaText;
        public LinearLayout linBox;
        public ViewHolder(View v) {
            txtParaInd = (TextView) v.findViewById(R.id.tv_para_ind);
            txtParaText = (TextView) v.findViewById(R.id.tv_para_text);
            linBox = (LinearLayout) v.findViewById(R.id.lin_box);
        }
    }
}
