/*
 * Backs a RecyclerView with one row per ModelMonitor. Each row is inflated from
 * new_content_for_recylerview and held in a SocketViewHolder that stores nine text views from that
 * layout. The item count follows the size of the monitors list. That list is kept by reference
 * from the constructor, so changes the caller makes to it show up once the adapter is notified.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SocketSelectAdapter extends RecyclerView.Adapter<SocketSelectAdapter.SocketViewHolder> {

    public ArrayList<ModelMonitor> monitors;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;

    @Override
    public int getItemCount() {
        // Each monitor in the list gives one row, so an empty list shows no rows.
        return monitors.size();
    }

    @NonNull
    @Override
    public SocketViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_content_for_recylerview, parent, false);
        return new SocketViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull SocketViewHolder holder, int position) {

    }


    /**
     * Each view is looked up once, when the holder is created. The view with id txt_br_socket is
     * stored in txtC02_socket.
     */
    public class SocketViewHolder extends RecyclerView.ViewHolder {
        public TextView txtMonitor_socket, txtHsp_socket,txtBed_socket, txtName_socket, txtAgeSex_socket;
        public TextView txtHr_socket, txtSpo2_socket, txtBp_socket, txtC02_socket;

        public SocketViewHolder(View itemView) {
            super(itemView);
            txtMonitor_socket = (TextView) itemView.findViewById(R.id.txt_monitor_socket);
            txtBed_socket = (TextView) itemView.findViewById(R.id.txt_bed_socket);
            txtHsp_socket = (TextView) itemView.findViewById(R.id.txt_hsp_socket);
            txtName_socket = (TextView) itemView.findViewById(R.id.txt_name_socket);
            txtAgeSex_socket = (TextView) itemView.findViewById(R.id.txt_age_sex_socket);
            txtHr_socket = (TextView) itemView.findViewById(R.id.txt_hr_socket);
            txtSpo2_socket = (TextView) itemView.findViewById(R.id.txt_spo2_socket);
            txtBp_socket = (TextView) itemView.findViewById(R.id.txt_bp_socket);
            txtC02_socket = (TextView) itemView.findViewById(R.id.txt_br_socket);
        }


    }

    /**
     * Stores the monitors list by reference rather than copying it.
     */
    public SocketSelectAdapter(Context context, ArrayList<ModelMonitor> monitors, ArrayList<ModelPara> paras) {
        LayoutInflater inflater = LayoutInflater.from(context);
        this.monitors = monitors;
        context.getResources().getColor(R.color.txt_red);
        context.getResources().getColor(R.color.txt_black);
    }
}
