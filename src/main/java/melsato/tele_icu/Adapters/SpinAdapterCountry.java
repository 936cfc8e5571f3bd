/*
 * Supplies a country spinner whose rows show each ModelCountry's name and id. It also sets the
 * global AppVars.PREF_USER_MOB_CC to the phone code of the country shown in the closed spinner.
 * getView can, once, swap in a position saved in the session, driven by the static
 * AppVars.RegAppUser counter. Count and items are read from the items field rather than from
 * ArrayAdapter's own list, so updateList can replace the data.
 */
package melsato.tele_icu.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.SessionManagment;
import melsato.tele_icu.ModelPatterns.ModelCountry;
import melsato.tele_icu.R;

import java.util.ArrayList;

public class SpinAdapterCountry extends ArrayAdapter{
    public Context context;
    public ArrayList<ModelCountry> items;
    public LayoutInflater inflater;
    public SessionManagment session;
    public SpinAdapterCountry(Context applicationContext, int textviewid, ArrayList<ModelCountry> countries) {
        super(applicationContext,textviewid,countries);
        this.context = applicationContext;
        this.items = countries;
        inflater = (LayoutInflater) applicationContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The code is saved before drawing and restored afterwards, so a dropdown row does not leave
     * its phone code in the global. For example, opening the list over ten countries still leaves
     * the code set by the closed view.
     */
    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        String selectedCode = AppVars.PREF_USER_MOB_CC;
        View row = getCustomView(position, convertView, parent);
        AppVars.PREF_USER_MOB_CC = selectedCode;
        return row;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        session = new SessionManagment(context);
        // Once per registration, show the country position stored in the session
        if (AppCons.CHECK_LATLONG_AVAILABLE) {
            // The swap happens only when the counter is exactly 2. The counter then moves to 3, so
            // later calls draw the spinner's real position. The saved position has to be a valid
            // index into items.
            if (AppVars.RegAppUser == 2) {
                AppVars.RegAppUser++;
                pos = session.getPosition();
            }
        }
        return getCustomView(pos, convertView, parent);
    }


    public View getCustomView(int position, View convertView, ViewGroup parent) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        session = new SessionManagment(context);
        ModelCountry country = items.get(position);
        String codeC = session.getCountryName();
        View row = this.inflater.inflate(R.layout.spin_country, parent, false);

        TextView cname = (TextView) row.findViewById(R.id.txt_country);
        TextView id_country = (TextView) row.findViewById(R.id.txt_id);

        cname.setText(items.get(position).getCountryName().trim());
        id_country.setText(items.get(position).getCountryId().trim());
        // Every row that is drawn writes its phone code to AppVars.PREF_USER_MOB_CC. Dropdown rows
        // restore the previous value afterwards, so the global holds the code of the selected
        // row.
        AppVars.PREF_USER_MOB_CC = items.get(position).getPhone_code().trim();
        return row;
    }

    /**
     * This replaces the list that getCustomView, getCount and getItem read. The list ArrayAdapter
     * was built with stays as it is.
     */
    public void updateList(ArrayList<ModelCountry> modelCountryArrayList) {
        this.items = modelCountryArrayList;

        notifyDataSetChanged();
    }




}
