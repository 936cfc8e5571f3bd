/*
 * Fragment that only inflates R.layout.fragment_login_home_care and returns it, setting no
 * listeners or fields on the view.
 */
package melsato.tele_icu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melsato.tele_icu.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class LoginHomeCare extends Fragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity();
        // attachToRoot is false because the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_login_home_care, container, false);
        return view;
    }

}
