/*
 * BaseAdapter for a list of ModelTarget entries that uses the view-holder pattern on
 * target_list_item rows. getView inflates a row only when no recycled view is passed in and stores
 * a ViewHolder in the row's tag. On reuse it reads the holder back from the tag instead of
 * searching the views again. Each bind picks an icon from the target's device type and fills the
 * mob, name, serial and id texts. getCount and getItem both read the same targets list.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterTargets extends BaseAdapter {

    public Context context;


    public ArrayList<ModelPara> paras;
    public ArrayList<ModelTarget> targets ;

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    public LayoutInflater inflater;


    /**
     * The inflater is built once here and reused for every row that getView inflates.
     */
    public ListAdapterTargets(Context context, ArrayList<ModelTarget> targets ) {
        this.context = context;
        this.targets = targets;
        this.paras = paras;
        inflater = LayoutInflater.from(context);
        context.getResources().getColor(R.color.txt_red);
        context.getResources().getColor(R.color.txt_black);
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
        // The position doubles as the id, so ids change whenever items are inserted or removed
        // before a row.
        return position;
    }


    /**
     * Caches one row's child views so a recycled row can be rebound without lookups. The
     * constructor fills only txtName, txtMob, txtId, txtSerial and imgType, and the other text
     * fields stay null.
     */
    public class ViewHolder {
        public TextView txtName,txtMob,txtId,txtSerial,txtName_targer,txtHsp ,txtMonitor ,txtBed,txtAgeSex, txtHr , txtSpo2, txtBp,txtC02;
        public ImageView imgType;

        public ViewHolder(View row) {
            txtName = row.findViewById(R.id.txt_name);
            txtMob = row.findViewById(R.id.txt_mob);
            txtId = row.findViewById(R.id.txt_id);
            txtSerial = row.findViewById(R.id.txt_serial);
            imgType =   row.findViewById(R.id.img_type);
        }


        /**
         * Returns the field of the holder passed in; getView always passes the holder itself.
         */
        public TextView getMobText(ViewHolder viewHolder) {
            return viewHolder.txtMob;

        }



        public ImageView getTypeImage(ViewHolder viewHolder) {
            return viewHolder.imgType;

        }

        public TextView getNameText(ViewHolder viewHolder) {
            return viewHolder.txtName;

        }
        public TextView getSerialText(ViewHolder viewHolder) {
            return viewHolder.txtSerial;

        }

        public TextView getIdText(ViewHolder viewHolder) {
            return viewHolder.txtId;

        }


    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        final ViewHolder viewHolder;

        // A null convertView means no row is free for reuse, so one is built and its holder is
        // attached with setTag. Otherwise the earlier tag is cast back, which assumes every row
        // passed in was created here.
        if (convertView == null) {

            // With a null root, the inflated row is returned unattached and the list adds it.
            convertView = inflater.inflate(R.layout.target_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }



        // Icon depends on the device type

        if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
            // For example, a type of "mc" or "I" gets the portrait-phone icon and "cms" gets the
            // computer icon.
            viewHolder.getTypeImage(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
        }
        else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
            viewHolder.getTypeImage(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
        }
        else {
            // Clearing the image is needed because a reused row may still show the previous
            // target's icon.
            viewHolder.getTypeImage(viewHolder).setImageDrawable(null);
        }


        viewHolder.getMobText(viewHolder).setText(targets.get(position).getMob());
        viewHolder.getNameText(viewHolder).setText(targets.get(position). getName());
        viewHolder.getSerialText(viewHolder).setText(targets.get(position).getSerial());
        viewHolder.getIdText(viewHolder).setText(targets.get(position). getId());

        return convertView;
    }
}
