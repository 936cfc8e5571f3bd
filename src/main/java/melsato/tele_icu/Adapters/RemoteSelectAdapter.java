/*
 * Shows a list of ModelTarget entries as RecyclerView rows, each inflated from
 * new_remote_selection and held in a MyViewHolder. onBindViewHolder fills a row from the item at
 * its position. It sets a device-type icon, contact fields and patient fields, then hands the row
 * to the RemoteSocketLis listener along with its position and the item count. It also wires a
 * click that opens SocketScreen. The adapter keeps the caller's list by reference, so the caller
 * changes that list and then notifies the adapter for the rows to follow.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.Interfaces.RemoteSocketLis;
import melsato.tele_icu.MainCode.SocketScreen;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class RemoteSelectAdapter extends RecyclerView.Adapter<RemoteSelectAdapter.MyViewHolder>{

    public ArrayList<ModelTarget>items;
    public Context context;
    public RemoteSocketLis listener;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;


    @Override
    public int getItemCount() {
        // The row count is the size of the shared list, and the listener receives this same number
        // as its third argument.
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {


            // DType is matched ignoring case: "MC" and "I" get the portrait phone icon and "CMS"
            // gets the computer icon. Any other value clears the icon.
            if (items.get(position).getDType().equalsIgnoreCase("MC") || items.get(position).getDType().equalsIgnoreCase("I")) {
                holder.typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
            } else if (items.get(position).getDType().equalsIgnoreCase("CMS")) {
                holder.typeImageView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
            } else {
                holder.typeImageView.setImageDrawable(null);
            }
            holder.mobView.setText(items.get(position).getMob());
            holder.nameView.setText(items.get(position).getName());
            holder.serialView.setText(items.get(position).getSerial());
            holder.idView.setText(items.get(position).getId());



        // This runs on every bind, so a row that scrolls back into view reaches the listener again
        // with its new position. The listener gets the live item view and the total count, for
        // example position 4 of 10.
        listener.getRemoteSocket(holder.itemView,position,getItemCount());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent carries no extras, so every row opens the same SocketScreen whichever
                // item was tapped.
                Intent i = new Intent(context, SocketScreen.class);
                context.startActivity(i);

            }
        });

        holder.txtHsp.setText(items.get(position).getHspName());
        // Monitor number 3 shows as "#3" and a patient id of 17 as "ID : 17". String concatenation
        // turns whatever the getters return into text.
        holder.txtMonitor.setText("#" + items.get(position).getMonitorNo());
        holder.txtBed.setText("ID : " + items.get(position).getPtId());

        holder.txtName_socket.setText(items.get(position).getName());


        // Age and sex are joined with a slash, so age 45 and sex "M" give "45/M".
        holder.txtAgeSex.setText(items.get(position).getAge() + "/" + items.get(position).getSex());
    }



    /**
     * Keeps references, not copies, to the context, list and listener. The context is later used
     * to load drawables and to start SocketScreen.
     */
    public RemoteSelectAdapter(Context context, ArrayList<ModelTarget> items,RemoteSocketLis listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
        context.getResources().getColor(R.color.txt_red);
        context.getResources().getColor(R.color.txt_black);

    }


    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_remote_selection, parent, false);
        return new MyViewHolder(v);
    }

    /**
     * Looks up each view once when the row is created, so binding only has to set content.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView mobView;
        public TextView idView;
        public TextView serialView;
        public ImageView typeImageView;
        public TextView txtMonitor, txtBed, txtHsp, txtName_socket, txtAgeSex;
        public TextView txtHr, txtSpo2, txtBp, txtC02;

        public MyViewHolder(View view) {
            super(view);

            nameView=(TextView)view.findViewById(R.id.txt_name_Recobro);
            mobView=(TextView)view.findViewById(R.id.txt_mobRecobro);
            idView=(TextView)view.findViewById(R.id.txt_id_Recobro);
            serialView=(TextView)view.findViewById(R.id.txt_serialRecobro);
            typeImageView=(ImageView)view.findViewById(R.id.img_typeRecobro);

            txtMonitor = (TextView) view.findViewById(R.id.txt_monitor);
            txtBed = (TextView) view.findViewById(R.id.txt_bed);
            txtHsp = (TextView) view.findViewById(R.id.txt_hsp);
            txtName_socket = (TextView) view.findViewById(R.id.txt_name);
            txtAgeSex = (TextView) view.findViewById(R.id.txt_age_sex);
            txtHr = (TextView) view.findViewById(R.id.txt_hr);
            txtSpo2 = (TextView) view.findViewById(R.id.txt_spo2);
            txtBp = (TextView) view.findViewById(R.id.txt_bp);
            txtC02 = (TextView) view.findViewById(R.id.txt_br);
        }
    }
}
