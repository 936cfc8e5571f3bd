/*
 * Shows available devices, taken from a String-keyed HashMap, as cards with a name, an address and
 * a fixed phone icon. The constructor copies the map's values into a list once, so later changes
 * to the map never reach the adapter. Tapping a card sends the name, address and position to
 * BlAvlPickInfo, then stores the name and address through the holder's own SessionManagment.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import melsato.tele_icu.Interfaces.BlAvlPickInfo;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelAvailable;
import melsato.tele_icu.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BlAvlSBtAdapter extends RecyclerView.Adapter<BlAvlSBtAdapter.MyViewHolder> {
    public ArrayList<ModelAvailable> availableList = new ArrayList<>();
    public LayoutInflater inflater;
    public BlAvlPickInfo pickInfo;
    public Context context;

    /**
     * Only the map's values are kept, in HashMap iteration order. That order is undefined, so rows
     * may not follow insertion order.
     */
    public BlAvlSBtAdapter(Context context, HashMap<String, ModelAvailable> availableDevicesList, BlAvlPickInfo pickInfo){
        this.availableList.addAll(availableDevicesList.values());
        this.pickInfo = pickInfo;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view is inflated with no parent, so the XML root's layout params are not applied.
        // The next line sets match-parent width and wrap-content height explicitly so the card
        // spans the row.
        View view = inflater.inflate(R.layout.available_list_layout, null, false);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return availableList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.nameText.setText(availableList.get(position).getDeviceName());
        holder.addressText.setText(availableList.get(position).getOnyDevAddress());
        // Every row gets the same icon, and it is set again on each bind.
        holder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_phone_android_black_24dp));

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Name and address are read at tap time from the position this row was bound with.
                String devName = availableList.get(position).getDeviceName();
                String devMacAddress = availableList.get(position).getOnyDevAddress();

                pickInfo.getBlAvInfo(devName, devMacAddress, position);

                holder.sessionManager.setBlAvlInfor(devName, devMacAddress);

            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each holder builds its own SessionManagment from the adapter's context. Being a
         * non-static inner class is what lets the constructor reach that context.
         */
        public SessionManagment sessionManager;

        public TextView addressText;
        public TextView nameText;

        public ImageView iconView;

        public CardView cardView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            sessionManager = new SessionManagment(context);

            addressText = itemView.findViewById(R.id.txt_device_address);
            nameText = itemView.findViewById(R.id.txt_device_name_available);
            iconView = itemView.findViewById(R.id.imv_connection_icon);

            cardView = itemView.findViewById(R.id.card_view);
        }
    }
}
