/*
 * RecyclerView adapter that shows a list of ModelTarget entries, one target_list_item row each.
 * onCreateViewHolder inflates a row and MyViewHolder looks up its text views once.
 * onBindViewHolder then copies the target's mob, name, serial and id strings into those views by
 * position. The list is kept by reference, so getItemCount follows whatever the caller's list
 * holds, and the owner must call a notify method for RecyclerView to redraw after changing it.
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

import melsato.tele_icu.MainCode.SocketScreen;
import melsato.tele_icu.ModelPatterns.ModelTarget;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class ListAdapterTargetRecyler extends RecyclerView.Adapter<ListAdapterTargetRecyler.MyViewHolder> {

    /**
     * Replaced by the constructor's list; the context argument is not stored.
     */
    public ArrayList<ModelTarget> targets = new ArrayList<>();

    public ListAdapterTargetRecyler(Context context, ArrayList<ModelTarget> targets) {
        this.targets = targets;


    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = layoutInflater.inflate(R.layout.target_list_item,viewGroup,false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int i) {

       // Position i stays below targets.size() as long as the list is unchanged since the last
       // getItemCount.
       myViewHolder.getMobText(myViewHolder).setText(targets.get(i).getMob());
       myViewHolder.getNameText(myViewHolder).setText(targets.get(i). getName());
        myViewHolder.getSerialText(myViewHolder).setText(targets.get(i).getSerial());
        myViewHolder.getIdText(myViewHolder).setText(targets.get(i). getId());

    }

    @Override
    public int getItemCount() {
        return targets.size();
    }





    public class MyViewHolder extends RecyclerView.ViewHolder  {

        public TextView txtName,txtMob,txtId,txtSerial;
        /**
         * Lookups happen once per holder, so rebinding a recycled row needs no findViewById calls.
         */
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txt_name);
            txtMob = itemView.findViewById(R.id.txt_mob);
            txtId = itemView.findViewById(R.id.txt_id);
            txtSerial = itemView.findViewById(R.id.txt_serial);
            ImageView imgType =   itemView.findViewById(R.id.img_type);


        }

        /**
         * Returns the field of the holder passed in, not necessarily this one; onBindViewHolder
         * passes the holder itself.
         */
        public TextView getMobText(MyViewHolder myViewHolder) {
            return myViewHolder.txtMob;

        }
        public TextView getNameText(MyViewHolder myViewHolder) {
            return myViewHolder.txtName;

        }
        public TextView getSerialText(MyViewHolder myViewHolder) {
            return myViewHolder.txtSerial;

        }

        public TextView getIdText(MyViewHolder myViewHolder) {
            return myViewHolder.txtId;

        }



        public void socketData(){

           new SocketScreen();

        }

    }
}
