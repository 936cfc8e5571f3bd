/*
 * RecyclerView adapter for ModelTarget rows that hands every bound row to a RemoteSocketLis
 * callback. Each bind picks the device-type icon and fills mob, name, serial and id. It then calls
 * getRemoteSocket with the row's view, its position and the list size, so the listener works on a
 * view whose texts are already set. Rows use target_list_item and a holder that caches its text
 * and image views.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.Interfaces.RemoteSocketLis;
import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class RecylerRemoteSocket extends RecyclerView.Adapter<RecylerRemoteSocket.MyViewHolder> {

    public Context context;

    public ArrayList<ModelPara> paras;
    public ArrayList<ModelTarget> targets;

    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    /**
     * Called on every bind, including rebinds of recycled rows, so it may see the same position
     * many times. A null listener throws on the first bind.
     */
    public RemoteSocketLis remoteSocketListener;


    public RecylerRemoteSocket(Context context, ArrayList<ModelTarget> targets,RemoteSocketLis remoteSocketListener ) {
        this.context = context;
        this.targets = targets;
        this.paras = paras;
        LayoutInflater.from(context);
        context.getResources().getColor(R.color.txt_red);
        context.getResources().getColor(R.color.txt_black);
        this.remoteSocketListener = remoteSocketListener;

    }

    @Override
    public int getItemCount() {
        return targets.size();
    }


    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int position) {
        // Matching ignores case. Other device types show no icon.
        if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
            viewHolder.getTypeImage(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
        }

        else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
            viewHolder.getTypeImage(viewHolder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
        }
        else {
            // Clearing the image is needed for recycled holders that still show an earlier row's
            // icon.
            viewHolder.getTypeImage(viewHolder).setImageDrawable(null);
        }


        viewHolder.getMobText(viewHolder).setText(targets.get(position).getMob());
        viewHolder.getNameText(viewHolder).setText(targets.get(position). getName());
        viewHolder.getSerialText(viewHolder).setText(targets.get(position).getSerial());
        viewHolder.getIdText(viewHolder).setText(targets.get(position). getId());
        String id=targets.get(position). getId();

        // Runs after the texts are set. The size lets the listener tell, for example, that
        // position 4 of 5 is the last row.
        remoteSocketListener.getRemoteSocket(viewHolder.itemView,position,targets.size());

    }



    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder (@NonNull ViewGroup viewGroup,int i){


        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.target_list_item, viewGroup, false);


        return new MyViewHolder(view);
    }

    /**
     * The constructor assigns only txtName, txtMob, txtId, txtSerial and imgType; the other text
     * fields stay null.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView txtName,txtMob,txtId,txtSerial,txtName_targer,txtHsp ,txtMonitor ,txtBed,txtAgeSex, txtHr , txtSpo2, txtBp,txtC02;
        public ImageView imgType;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            txtMob = itemView.findViewById(R.id.txt_mob);
            txtId = itemView.findViewById(R.id.txt_id);
            txtSerial = itemView.findViewById(R.id.txt_serial);
            imgType =   itemView.findViewById(R.id.img_type);


        }

        /**
         * Each getter returns the field of the holder it is given; onBindViewHolder passes the
         * holder itself.
         */
        public TextView getMobText(MyViewHolder viewHolder) {
            return viewHolder.txtMob;

        }


        public ImageView getTypeImage(MyViewHolder viewHolder) {
            return viewHolder.imgType;

        }

        public TextView getNameText(MyViewHolder viewHolder) {
            return viewHolder.txtName;

        }
        public TextView getSerialText(MyViewHolder viewHolder) {
            return viewHolder.txtSerial;

        }

        public TextView getIdText(MyViewHolder viewHolder) {
            return viewHolder.txtId;

        }


    }
    }
