/*
 * RecyclerView adapter that shows ModelSets entries as name/value rows, using a row layout chosen
 * by the caller. Each bind trims and shows the name, then shows the trimmed value, or clears the
 * value field and logs an error when the value is empty.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class DialogSpinnerAdapter extends RecyclerView.Adapter<DialogSpinnerAdapter.ViewHolder> {
    public Context context;
    public static String TAG = "DialogSpinnerAdapter";

    public ArrayList<ModelSets> setsList;
    /**
     * Any layout passed in must contain TextViews with the ids txt_name and txt_val, because the
     * holder looks up both.
     */
    public int layoutResId;

    public DialogSpinnerAdapter(Context context, int layoutResId, ArrayList<ModelSets> setsList) {
        this.context = context;
        this.setsList = setsList;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getItemCount() {
        return setsList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Rows are inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getName must not return null, since it is trimmed directly. For example, "  Rate " shows
        // as "Rate".
        holder.nameText.setText(setsList.get(position).getName().trim());
        // TextUtils.isEmpty is true for both null and "", so either one takes the else branch. A
        // value of only spaces is not empty here and shows as "" after trimming.
        if(!TextUtils.isEmpty(setsList.get(position).getValue())){
            holder.valueText.setText(setsList.get(position).getValue().trim());
        }
        else {
            // In this case valueText is cleared, so a reused view does not keep the text it last
            // showed.
            holder.valueText.setText("");
            // Each value-less row is logged at error level with its position.
            Log.e(TAG, "no VALUE for position "+position);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, valueText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.txt_name);
            valueText = itemView.findViewById(R.id.txt_val);
        }
    }
}
