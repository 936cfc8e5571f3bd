/*
 * Login screen for viewer users, who sign in with a mobile number and password. The login click
 * checks both fields, highlights the empty ones and forwards valid input to the host through
 * OnFragmentInteractionListener, which onAttach requires. The register button and the register
 * layout both mark AppVars for a "viewer" registration before asking the host to start it. The
 * quick-tour link resets stored preferences and, after AppCons.DILAY_TIME, runs a spotlight
 * sequence over five controls. All views are bound in onCreateView, so the click handlers and the
 * tour rely on the fields set there.
 */
package melsato.tele_icu.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.RegisterUser;
import melsato.tele_icu.R;
import melsato.tele_icu.quicktour.pref.PreferencesManager;
import melsato.tele_icu.quicktour.utils.SpotlightSequence;

public class LoginUserFragment extends Fragment {

    public Button loginButton, registerButton;
    public EditText mobileField, otpField;
    public TextView troubleText, registerLink;

    /**
     * Besides the login input, holds the fixed tags given to each quick-tour spotlight, one per
     * highlighted control.
     */
    public String password, mobileNumber, mobileClickTag = "clickmobnumber", passwordClickTag = "clickPassword",
            loginClickTag = "clicklogbtn", troubleClickTag = "troublein", registerClickTag = "registrationbtn";

    /**
     * Set in onAttach and cleared in onDetach; every click handler checks it for null before
     * calling the host.
     */
    public OnFragmentInteractionListener listener;

    public TextView quickTourText;

    public LinearLayout registerLayout;

    /**
     * Assigned in onCreateView and used as the Context for toasts, highlights and the spotlight
     * sequence.
     */
    public AppCompatActivity activity;


    public LoginUserFragment() {

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login_user, container, false);
        activity = (AppCompatActivity) getActivity();

        loginButton = view.findViewById(R.id.btn_submit_login);
        registerButton = view.findViewById(R.id.btn_register_user);
        troubleText = view.findViewById(R.id.tv_trouble);
        mobileField = view.findViewById(R.id.et_mobile);
        otpField = view.findViewById(R.id.et_otp);
        registerLink = view.findViewById(R.id.blankClick);
        registerLayout = view.findViewById(R.id.reg_linear);

        registerLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent registerUser = new Intent(activity, RegisterUser.class);
                startActivity(registerUser);
            }
        });

        // false tells the host the request came from the user login screen; the device login
        // screen passes true.
        troubleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.trouble(false);
                }
            }
        });

        // Click Event of Register Button
        registerButton.setOnClickListener(new View.OnClickListener() {
            // RegAppUser and USER_TYPE are set before the host call so the registration flow sees
            // a viewer registration.
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    AppVars.RegAppUser = 1;
                    AppVars.USER_TYPE = "viewer";
                    listener.registerUser();
                }
            }
        });

        // Same action as the register button, so a tap anywhere on the layout starts viewer
        // registration.
        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    AppVars.RegAppUser = 1;
                    AppVars.USER_TYPE = "viewer";
                    listener.registerUser();
                }
            }
        });

        // Click Event of Login Button
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mobileNumber = mobileField.getText().toString().trim();
                password = otpField.getText().toString().trim();
                // An empty mobile number is always highlighted. If the password is also empty,
                // both are marked and one toast is shown; if only the mobile is empty, an inline
                // error is set on it. With a mobile number present, an empty password is
                // highlighted; if both are filled, login is called.
                if (TextUtils.isEmpty(mobileNumber)) {
                    highlightError(mobileField);
                    if (TextUtils.isEmpty(password)) {
                        highlightError(otpField);
                        Toast.makeText(activity, "All Fields Required", Toast.LENGTH_SHORT).show();
                    } else {
                        mobileField.setError("Enter Mobile Number");
                    }
                } else {
                    if (TextUtils.isEmpty(password)) {
                        highlightError(otpField);
                        Toast.makeText(activity, "Enter Password", Toast.LENGTH_SHORT).show();
                    } else {
                        onButtonPressed();
                    }
                }
            }
        });

        quickTourText = view.findViewById(R.id.txt_quicktour);

        quickTourText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager preferencesManager = new PreferencesManager(getActivity());

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getActivity().getWindowManager()
                        .getDefaultDisplay()
                        .getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                // Stored preferences are cleared before the sequence is built, each time the tour
                // is opened.
                preferencesManager.resetAll();
                long DELAY = AppCons.DILAY_TIME;
                // A Handler on the main looper runs the runnable on the UI thread, which it needs
                // because it touches views; it starts after AppCons.DILAY_TIME milliseconds.
                new Handler(Looper.getMainLooper())
                        .postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Chains five spotlights (mobile, password, login, trouble
                                        // and register), each with a title, a description and its
                                        // tag from the fields above, then starts the sequence.
                                        SpotlightSequence.getInstance(activity, null)
                                                .addSpotlight(
                                                        mobileField,
                                                        "Register Mobile Number",
                                                        "Enter the Registration Mobile Number to Login",
                                                        mobileClickTag)
                                                .addSpotlight(
                                                        otpField,
                                                        "Enter Password",
                                                        "Enter Password to login",
                                                        passwordClickTag)
                                                .addSpotlight(
                                                        loginButton,
                                                        "Login",
                                                        "click here to login",
                                                        loginClickTag)
                                                .addSpotlight(
                                                        troubleText,
                                                        "Forget Password",
                                                        "if you forget your password then click here",
                                                        troubleClickTag)
                                                .addSpotlight(
                                                        registerButton,
                                                        "Register Here",
                                                        "User Register for Remote View",
                                                        registerClickTag)
                                                .startSequence();
                                    }
                                },
                                DELAY);

            }

        });

        return view;
    }

    // Listener Class
    public interface OnFragmentInteractionListener {
        void trouble(boolean b);

        void login(String mobileNumber, String password);

        void registerUser();
    }

    /**
     * Sends the mobileNumber and password captured by the last login click.
     */
    public void onButtonPressed() {
        if (listener != null) {
            listener.login(mobileNumber, password);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any host that does not implement the listener fails during attach with a
        // RuntimeException.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Highlight Error Method
     */
    public void highlightError(EditText otpField) {
        // mutate() keeps the red filter on this field's own drawable instead of the state shared
        // with other views that use the same background resource.
        otpField.getBackground().mutate().setColorFilter(ContextCompat.getColor(activity,
                R.color.color_error), PorterDuff.Mode.SRC_ATOP);
    }
}
