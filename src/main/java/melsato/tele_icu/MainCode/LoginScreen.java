package melsato.tele_icu.MainCode;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import melsato.tele_icu.Interfaces.GetLoginScreenItemPos;
import melsato.tele_icu.R;
import melsato.tele_icu.fragment.LoginDeviceFragment;
import melsato.tele_icu.fragment.LoginHomeCare;
import melsato.tele_icu.fragment.LoginUserFragment;

/**
 * Launcher: hosts the viewer (User), device and home-care login pages as tabs and takes their
 * requests to log in, register or recover a password.
 */
public class LoginScreen extends AppCompatActivity implements LoginUserFragment.OnFragmentInteractionListener,
        LoginDeviceFragment.OnFragmentInteractionListener, GetLoginScreenItemPos {

    public static final String[] TAB_TITLES = {"User", "Device", "Home Care"};

    public ViewPager viewPager;
    public TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_screen);

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        viewPager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int getItemPosLogin() {
        return viewPager.getCurrentItem();
    }

    @Override
    public void trouble(boolean isDevice) {
        Intent intent = new Intent(this, TroubleLogin.class);
        intent.putExtra("isDevice", isDevice);
        startActivity(intent);
    }

    @Override
    public void login(String userName, String password) {
    }

    @Override
    public void registerUser() {
        startActivity(new Intent(this, RegisterUser.class));
    }

    @Override
    public void registerDevice() {
        startActivity(new Intent(this, RegisterDevice.class));
    }

    public static class LoginPagerAdapter extends FragmentPagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LoginUserFragment();
            } else if (position == 1) {
                return new LoginDeviceFragment();
            }
            return new LoginHomeCare();
        }

        @Override
        public int getCount() {
            return TAB_TITLES.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TAB_TITLES[position];
        }
    }
}
