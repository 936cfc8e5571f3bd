/*
 * RecyclerView adapter that binds rows from three parallel lists. targets sets the row count and
 * the target fields, while monitors and paras supply patient and vital-sign data at the same
 * position. onBindViewHolder checks the holder's runtime class. It fills either a target row
 * (device icon plus mob, name, serial and id) or a monitor row (hospital, monitor number, patient,
 * and colored HR, SPO2, BP and CO2 readings). A click on a target row writes that target's id and
 * mob into static AppVars fields, and that is how the selection leaves the adapter. The alert and
 * normal colors are static and stay 0 until assigned elsewhere.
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

import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.ModelPatterns.ModelMonitor;
import melsato.tele_icu.ModelPatterns.ModelPara;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class NewSocketRemoteAdapters extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;



    /**
     * Shared by every instance. A color int of 0 is fully transparent, so readings drawn with an
     * unset color cannot be seen.
     */
    public static int alertColor, normalColor;


    public static final int TYPE_HEADER = 1;
    public static final int TYPE_ITEM = 2;
    /**
     * Its size is the item count, and monitors and paras are indexed by these same positions.
     */
    public ArrayList<ModelTarget> targets;
    public ArrayList<ModelPara> paras;
   public ArrayList<ModelMonitor> monitors;

    public NewSocketRemoteAdapters(Context context, ArrayList<ModelTarget> targets, ArrayList<ModelMonitor> monitors, ArrayList<ModelPara> paras) {
        this.context = context;
        this.targets = targets;
        this.paras = paras;
        this.monitors = monitors;

    }

    @Override
    public int getItemCount() {
        return targets.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Even positions report TYPE_HEADER and odd ones TYPE_ITEM; for example, positions 0, 1
        // and 2 give 1, 2 and 1.
        if (position % 2 == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // The holder's class decides the branch, not the view type; a holder matches at most one
        // of the two branches.
        if (holder instanceof RemoteViewHolder) {

            // Matching ignores case. Any other device type shows no icon.
            if (targets.get(position).getDType().equalsIgnoreCase("MC") || targets.get(position).getDType().equalsIgnoreCase("I")) {
                ((RemoteViewHolder) holder).getTypeImage((RemoteViewHolder) holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_stay_current_portrait_white_48dp));
            } else if (targets.get(position).getDType().equalsIgnoreCase("CMS")) {
                ((RemoteViewHolder) holder).getTypeImage((RemoteViewHolder) holder).setImageDrawable(context.getResources().getDrawable(R.drawable.ic_computer_white_48dp));
            } else {
                ((RemoteViewHolder) holder).getTypeImage((RemoteViewHolder) holder).setImageDrawable(null);
            }


            ((RemoteViewHolder) holder).getMobText((RemoteViewHolder) holder).setText(targets.get(position).getMob());
            ((RemoteViewHolder) holder).getNameText((RemoteViewHolder) holder).setText(targets.get(position).getName());
            ((RemoteViewHolder) holder).getSerialText((RemoteViewHolder) holder).setText(targets.get(position).getSerial());
            ((RemoteViewHolder) holder).getIdText((RemoteViewHolder) holder).setText(targets.get(position).getId());

        }

        // Reads monitors at the target's position, so monitors needs at least as many entries as
        // targets, or get throws IndexOutOfBoundsException.
        if (holder instanceof SocketViewHolder) {


            ((SocketViewHolder) holder).txtHsp_socket.setText(monitors.get(position).getHspName());
            ((SocketViewHolder) holder).txtMonitor_socket.setText("#"+monitors.get(position).getMonitorNo());
            ((SocketViewHolder) holder).txtBed_socket.setText("ID : "+monitors.get(position).getPtId());
            ((SocketViewHolder) holder).txtName_socket.setText(monitors.get(position).getName());
            ((SocketViewHolder) holder).txtAgeSex_socket.setText(monitors.get(position).getAge()+"/"+monitors.get(position).getSex());



            // paras may be shorter than targets; rows past its end keep whatever colors and
            // readings the recycled holder showed before.
            if (paras.size() > position) {

                // Only an alarm flag of exactly 1 selects the alert color; any other value, such
                // as 0 or 2, gives the normal color.
                if (paras.get(position).getHR_AL() == 1) {
                    ((SocketViewHolder) holder).txtHr_socket.setTextColor(alertColor);

                } else {
                    ((SocketViewHolder) holder).txtHr_socket.setTextColor(normalColor);

                }


                if (paras.get(position).getSPO2_AL() == 1) {
                    ((SocketViewHolder) holder).txtSpo2_socket.setTextColor(alertColor);

                } else {
                    ((SocketViewHolder) holder).txtSpo2_socket.setTextColor(normalColor);

                }


                // The BP color follows the alarm flag that matches BP_TYPE, ignoring case, so
                // "nibp" reads getNIBP_AL. A type that matches none of the three leaves the BP
                // color as the holder last had it.
                if (paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP1")) {

                    if (paras.get(position).getIBP1_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }

                } else if (paras.get(position).getBP_TYPE().equalsIgnoreCase("IBP2")) {

                    if (paras.get(position).getIBP2_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }

                } else if (paras.get(position).getBP_TYPE().equalsIgnoreCase("NIBP")) {

                    if (paras.get(position).getNIBP_AL() == 1) {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(alertColor);
                    } else {
                        ((SocketViewHolder) holder).txtBp_socket.setTextColor(normalColor);
                    }

                }


                if (paras.get(position).getCO2_AL() == 1) {
                    ((SocketViewHolder) holder).txtC02_socket.setTextColor(alertColor);
                } else {
                    ((SocketViewHolder) holder).txtC02_socket.setTextColor(normalColor);
                }


                ((SocketViewHolder) holder).txtHr_socket.setText("HR : " + paras.get(position).getHR());
                ((SocketViewHolder) holder).txtSpo2_socket.setText("SPO2 : " + paras.get(position).getSPO2());
                ((SocketViewHolder) holder).txtBp_socket.setText(paras.get(position).getBP_TYPE() + " : " + paras.get(position).getBP());
                ((SocketViewHolder) holder).txtC02_socket.setText("BR : " + paras.get(position).getCO2());
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {

        // getItemViewType yields only 1 and 2, so type 0 never matches and both take the second
        // branch.
        if (viewType == 0) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.new_remote_selection, viewGroup, false);

            return new RemoteViewHolder(view);
        } else if (viewType == TYPE_HEADER || viewType == TYPE_ITEM) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(R.layout.new_content_for_recylerview, viewGroup, false);

            return new RemoteViewHolder(view);
        }
        return null;

    }


    /**
     * Target-row holder that looks up its views by the Recobro ids, except the serial view, which
     * uses txt_serial.
     */
    public class RemoteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtName, txtMob, txtId, txtSerial;
        public ImageView imgType;

        public RemoteViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name_Recobro);
            txtMob = itemView.findViewById(R.id.txt_mobRecobro);
            txtId = itemView.findViewById(R.id.txt_id_Recobro);
            txtSerial = itemView.findViewById(R.id.txt_serial);
            imgType = itemView.findViewById(R.id.img_typeRecobro);

            // The holder is its own click listener, so onClick can ask for its current adapter
            // position.
            itemView.setOnClickListener(this);


        }

        public TextView getMobText(RemoteViewHolder remoteViewHolder) {
            return remoteViewHolder.txtMob;

        }

        public ImageView getTypeImage(RemoteViewHolder remoteViewHolder) {
            return remoteViewHolder.imgType;

        }

        public TextView getNameText(RemoteViewHolder remoteViewHolder) {
            return remoteViewHolder.txtName;

        }

        public TextView getSerialText(RemoteViewHolder remoteViewHolder) {
            return remoteViewHolder.txtSerial;

        }

        public TextView getIdText(RemoteViewHolder remoteViewHolder) {
            return remoteViewHolder.txtId;

        }


        @Override
        public void onClick(View v) {

            // getAdapterPosition gives the row's current index and returns NO_POSITION (-1) while
            // an update is pending; get(-1) would throw. The same target's id goes into both
            // SELECTED_TARGET_ID and CMS_ID.
            AppVars.SELECTED_TARGET_ID = targets.get(getAdapterPosition()).getId();
            AppVars.CMS_ID = targets.get(getAdapterPosition()).getId();
            AppVars.CMS_MOBILE = targets.get(getAdapterPosition()).getMob();

        }
    }

    /**
     * Monitor-row holder whose nine text views are looked up once by their socket ids; the CO2
     * view comes from txt_br_socket.
     */
    public class SocketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView txtMonitor_socket;
        public TextView txtBed_socket;
        public TextView txtHsp_socket;
        public TextView txtName_socket;
        public TextView txtAgeSex_socket;
        public TextView txtHr_socket;
        public TextView txtSpo2_socket;
        public TextView txtBp_socket;
        public TextView txtC02_socket;


        public SocketViewHolder(@NonNull View itemView) {
            super(itemView);

            txtMonitor_socket = itemView.findViewById(R.id.txt_monitor_socket);
            txtBed_socket = itemView.findViewById(R.id.txt_bed_socket);
            txtHsp_socket = itemView.findViewById(R.id.txt_hsp_socket);
            txtName_socket = itemView.findViewById(R.id.txt_name_socket);
            txtAgeSex_socket = itemView.findViewById(R.id.txt_age_sex_socket);
            txtHr_socket = itemView.findViewById(R.id.txt_hr_socket);
            txtSpo2_socket = itemView.findViewById(R.id.txt_spo2_socket);
            txtBp_socket = itemView.findViewById(R.id.txt_bp_socket);
            txtC02_socket = itemView.findViewById(R.id.txt_br_socket);

            itemView.setOnClickListener(this);


        }


        @Override
        public void onClick(View v) {

            // substring(1) drops the first character, so "A7" gives "7"; an empty monitor number
            // throws StringIndexOutOfBoundsException.
            String monitorId = monitors.get(getAdapterPosition()).getMonitorNo().substring(1);

        }


    }
}
