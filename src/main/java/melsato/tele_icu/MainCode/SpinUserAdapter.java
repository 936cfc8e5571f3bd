/*
 * Spinner adapter whose closed view and drop-down rows both show one user count per row, taken
 * from the item's getApp_users(). Each call inflates a fresh row from the given layout and fills
 * its txt_app_user view.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melsato.tele_icu.R;

import java.util.List;

/**
 * Spinner adapter for AddOn's extra-user choices: each row (the layout given, spin_app_user) shows
 * one user count in txt_app_user, which AddOn reads back from the selected row.
 */
public class SpinUserAdapter extends ArrayAdapter<PackageModel.AppUsersArrayBean> {
    public Context context;
    public int layoutId;
    /**
     * The same list given to the superclass, so one position indexes both.
     */
    public List<PackageModel.AppUsersArrayBean> items;
    public LayoutInflater inflater;

    public SpinUserAdapter(Context context, int layoutId, List<PackageModel.AppUsersArrayBean> users) {
        super(context, layoutId, users);
        this.context = context;
        this.layoutId = layoutId;
        this.items = users;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: every call inflates a new row, using parent only for its
        // layout parameters.
        View row = inflater.inflate(layoutId, parent, false);
        TextView users = (TextView) row.findViewById(R.id.txt_app_user);
        users.setText(items.get(position).getApp_users());
        return row;
    }
}
