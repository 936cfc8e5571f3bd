/*
 * Binds each duration option of a package to a row with a checkbox and a "<value> Days" label, and
 * keeps at most one option selected. Each tap rewrites the isSelected flags in the shared list and
 * hands that list to the hosting context, which must implement RefreshListener.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import melsato.tele_icu.R;

import java.util.List;

public class PackageApadter extends RecyclerView.Adapter <PackageApadter.ViewHolder> {
    public Context context;
    public List<PackageModel.TimeArrayBean> timeList;
    public RefreshListener listener;

    public PackageApadter(Context context, List<PackageModel.TimeArrayBean> timeList) {
        this.context = context;
        this.timeList = timeList;
        // The context is cast here, so building the adapter from a context that does not implement
        // RefreshListener throws ClassCastException.
        listener = (RefreshListener) context;
    }
    /**
     * Receives the whole list after each selection change; the adapter does not redraw itself, so
     * any refresh is left to the implementer.
     */
    public interface RefreshListener {
        void refreshData( List<PackageModel.TimeArrayBean> timeList );
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_package,parent,false));
    }

    @Override
    public int getItemCount() {
        return timeList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.checkBox.setText( timeList.get(position).getTime_string() );
        // The old listener is removed first so that setChecked on a recycled row does not fire the
        // previous row's handler and change the selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        // setChecked takes a primitive boolean, so the Boolean flag is unboxed here and must not
        // be null when the row binds.
        holder.checkBox.setChecked(timeList.get(position).getIs_selected());
        holder.nameText.setText(timeList.get(position).getTime_value() + " Days");
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // single selection: clear every entry, then mark the tapped one
                for(int i=0; i < getTimeList(PackageApadter.this).size(); i++){
                    getTimeList(PackageApadter.this).get(i).setIs_selected(false);
                }
                // The live adapter position is used because the bound position may be stale by the
                // time of the tap. Example: with three options, checking the second gives [false,
                // true, false]; unchecking it leaves all false.
                getTimeList(PackageApadter.this).get(holder.getAdapterPosition()).setIs_selected(isChecked);
                listener.refreshData(getTimeList(PackageApadter.this));
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        public CheckBox checkBox;
        public TextView nameText ;
        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkBox);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }

    public static List<PackageModel.TimeArrayBean> getTimeList(PackageApadter packageApadter) {
        return packageApadter.timeList;
    }

}
