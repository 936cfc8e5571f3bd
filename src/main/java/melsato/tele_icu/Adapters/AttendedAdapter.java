/*
 * Lists ModelAttended entries, showing a name and a mobile number, in a RecyclerView. Tapping a
 * row stores that entry's name, mobile number and image through SessionManagment and shows the
 * row's image. Each bind styles the last row differently from the rest, using visibility values
 * that every holder captures from its freshly inflated layout.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelAttended;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class AttendedAdapter extends RecyclerView.Adapter<AttendedAdapter.MyViewHolder> {

    public Context context;
    public ArrayList<ModelAttended> attendedList;


    public AttendedAdapter(Context context, ArrayList<ModelAttended> attendedList){
        this.context = context;
        this.attendedList = attendedList;
    }

    @Override
    public int getItemCount() {
        return attendedList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // A new SessionManagment is built on each bind, and this row's click listener keeps it.
        final SessionManagment sessionManager = new SessionManagment(context);

        ModelAttended modelAttended = attendedList.get(position);

        holder.attedName.setText(modelAttended.getName());
        holder.attedMobile.setText(modelAttended.getMobileNumber());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The values are read again from attendedList at tap time, using the position this
                // row was bound with.
                String attName = attendedList.get(position).getName();
                String attMobile = attendedList.get(position).getMobileNumber();
                String attImage = attendedList.get(position).getImage();

                sessionManager.setAttended(attName, attMobile);
                sessionManager.setImageAttUrl(attImage);

                // The image stays visible after a tap until the next bind of this holder resets
                // it.
                holder.attImageView.setVisibility(View.VISIBLE);

            }
        });

        // Only the last row gets the image shown and the spacer removed. Other rows get back the
        // visibility the layout gave them.
        if(position == attendedList.size()-1){
            // With 3 items, only position 2 reaches this branch. Positions 0 and 1 take the else
            // branch.
            holder.attImageView.setVisibility(View.VISIBLE);

            holder.attSpace.setVisibility(View.GONE);
        } else {
            holder.attImageView.setVisibility(holder.imageDefaultVisibility);
            holder.attSpace.setVisibility(holder.spaceDefaultVisibility);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.attended_adapter, parent, false);
        MyViewHolder vh = new MyViewHolder(v);
        return vh;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView attedName, attedMobile;
        public ImageView attImageView;
        public Space attSpace;
        /**
         * These are captured once in the constructor, before any bind changes them, so they hold
         * the layout's own values. Bind uses them to undo the last-row styling on recycled
         * holders.
         */
        private final int imageDefaultVisibility, spaceDefaultVisibility;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            attedName = itemView.findViewById(R.id.txt_aname);
            attedMobile = itemView.findViewById(R.id.txt_amobile);
            attImageView = itemView.findViewById(R.id.img_attend);

            attSpace = itemView.findViewById(R.id.spacer);
            imageDefaultVisibility = attImageView.getVisibility();
            spaceDefaultVisibility = attSpace.getVisibility();

        }
    }
}
