/*
 * Draws a state spinner from ModelState entries, each spin_state row showing the trimmed state
 * name and id. getView reads the static AppVars.RegAppUser counter. When the counter is exactly 5,
 * getView shows the position saved in the session instead of the requested one. Dropdown rows
 * always use their real positions.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelState;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterState extends ArrayAdapter {

    public Context context;
    public ArrayList<ModelState> items;
    public LayoutInflater inflater;
    public SessionManagment session;

    public SpinAdapterState(Context context, int textviewid, ArrayList<ModelState> states) {
        super(context, textviewid, states);
        this.context = context;
        this.items = states;
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Once per registration, show the state position stored in the session
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        session = new SessionManagment(context);
        // Unlike the country spinner, there is no AppCons flag check here. The position is swapped
        // before the counter moves from 5 to 6, so only that one call uses the saved value, which
        // has to be a valid index into items.
        if (AppVars.RegAppUser == 5) {
            pos = session.getStatePosition();
            AppVars.RegAppUser++;
        }
        return getCustomView(pos, convertView, parent);
    }


    /**
     * A new row is inflated on every call, with the trimmed name in txt_state and the trimmed id
     * in txt_id.
     */
    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View row = this.inflater.inflate(R.layout.spin_state, parent, false);
        TextView state = (TextView) row.findViewById(R.id.txt_state);
        TextView id_state = (TextView) row.findViewById(R.id.txt_id);

        state.setText(items.get(position).getStateName().trim());
        id_state.setText(items.get(position).getStateId().trim());

        return row;
    }

}
