/*
 * Shows ModelVPN entries (name, IP, port) as editable RecyclerView rows and saves them in the
 * "clarity_preferences" SharedPreferences file. Edit enables a row's three fields. Done disables
 * them, writes their text back into the model and saves the whole list as JSON under
 * "pref_list_cms". When the hosting activity was started for a result, each row also shows a
 * Select button. Select stores that row's name, port and IP under separate keys and finishes the
 * activity with RESULT_OK.
 */
package melsato.tele_icu.Adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import melsato.tele_icu.ModelPatterns.ModelVPN;
import melsato.tele_icu.R;

import com.google.gson.Gson;

import java.util.List;

public class CmsListAdapter extends RecyclerView.Adapter<CmsListAdapter.ViewHolder> {
    public List<ModelVPN> vpnList;
    public AppCompatActivity activity;
    public SharedPreferences preferences;
    /**
     * The Done and Select handlers share this editor. Done swaps in a fresh editor before writing.
     */
    public SharedPreferences.Editor editor;

    public CmsListAdapter(List<ModelVPN> vpnList, AppCompatActivity activity){
        this.vpnList = vpnList;
        this.activity = activity;

        preferences = activity.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The fields are refilled from the model on every bind, so text typed but not saved with
        // Done is replaced when the row is rebound.
        holder.nameEdit.setText(vpnList.get(position).getVpnName());
        holder.ipEdit.setText(vpnList.get(position).getIpAddress());
        holder.portEdit.setText(vpnList.get(position).getVpnPort());
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enableEditing(holder);
            }
        });

        holder.doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are locked first. Then each one is read again by id from the row
                // view, which holds the same EditTexts as the holder, and written into the model
                // at the item's current adapter position.
                disableEditing(holder);
                EditText name = holder.itemView.findViewById(R.id.txt_name);
                vpnList.get(holder.getAdapterPosition()).setVpnName(name.getText().toString());
                EditText ipAddress = holder.itemView.findViewById(R.id.txt_ip_address);
                vpnList.get(holder.getAdapterPosition()).setIpAddress(ipAddress.getText().toString());
                EditText port = holder.itemView.findViewById(R.id.txt_port);
                vpnList.get(holder.getAdapterPosition()).setVpnPort(port.getText().toString());
                notifyItemChanged(position);
                editor = preferences.edit();
                // Gson serialises the whole list, so the stored JSON mirrors the in-memory state
                // of every entry, not only this row. commit writes synchronously before returning.
                editor.putString("pref_list_cms", new Gson().toJson(vpnList));
                editor.commit();
            }
        });

        // getCallingActivity is non-null only when the activity was launched with
        // startActivityForResult, so the Select button appears only in that case.
        if(activity.getCallingActivity() != null){
            holder.selectButton.setVisibility(View.VISIBLE);
        } else{
            holder.selectButton.setVisibility(View.GONE);
        }

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three values go under their own keys rather than as JSON. The caller
                // receives an empty Intent with RESULT_OK and must read the choice from
                // preferences.
                editor.putString("pref_cms_name", vpnList.get(holder.getAdapterPosition()).getVpnName());

                editor.putString("pref_port", vpnList.get(holder.getAdapterPosition()).getVpnPort());

                editor.putString("pref_receiver_ip", vpnList.get(holder.getAdapterPosition()).getIpAddress());

                editor.commit();

                Intent intent = new Intent();

                activity.setResult(Activity.RESULT_OK, intent);

                activity.finish();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        return new ViewHolder(inflater.inflate(R.layout.vpn_list_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return vpnList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public EditText nameEdit,ipEdit,portEdit;

        public Button editButton,doneButton,selectButton;

        public ViewHolder(View itemView) {
            super(itemView);

            nameEdit=itemView.findViewById(R.id.txt_name);
            ipEdit=itemView.findViewById(R.id.txt_ip_address);
            portEdit=itemView.findViewById(R.id.txt_port);

            editButton=itemView.findViewById(R.id.btn_edit);
            doneButton=itemView.findViewById(R.id.btn_done);
            selectButton = itemView.findViewById(R.id.btn_select);
        }
    }

    /**
     * Locks the three fields, clears their backgrounds (resource 0 removes the background) and
     * shows Edit in place of Done.
     */
    public final void disableEditing(ViewHolder holder){

        holder.nameEdit.setEnabled(false);
        holder.nameEdit.setBackgroundResource(0);
        holder.ipEdit.setBackgroundResource(0);
        holder.portEdit.setBackgroundResource(0);
        holder.ipEdit.setEnabled(false);
        holder.portEdit.setEnabled(false);
        holder.doneButton.setVisibility(View.GONE);
        holder.editButton.setVisibility(View.VISIBLE);
    }

    /**
     * Mirror of disableEditing: it enables the fields, gives them the outlined background and
     * shows Done in place of Edit.
     */
    public final void enableEditing(ViewHolder holder){

        holder.nameEdit.setEnabled(true);
        holder.nameEdit.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipEdit.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.portEdit.setBackgroundResource(R.drawable.et_otp_rectangle);
        holder.ipEdit.setEnabled(true);
        holder.portEdit.setEnabled(true);
        holder.doneButton.setVisibility(View.VISIBLE);
        holder.editButton.setVisibility(View.GONE);
    }
}
