/*
 * Opens the app's launcher activity, checks that it is LoginScreen and that its TabLayout shows
 * three labelled tabs, then selects the second tab and confirms getItemPosLogin reports 1. The
 * test then finds the attached LoginDeviceFragment and taps its login button with every field left
 * empty; the result must be the "All Fields Required" toast, with the screen not finishing.
 */
package melsato.tele_icu;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.fragment.LoginDeviceFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LoginScreenTest extends AppTest {

    @Test
    public void launcherShowsThreeLoginTabsAndRefusesAnEmptyDeviceLogin() throws Exception {
        assertEquals(LoginScreen.class, launcherClass());
        LoginScreen screen = (LoginScreen) Robolectric.buildActivity(launcherClass()).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("User", tabs.getTabAt(0).getText());
        assertEquals("Device", tabs.getTabAt(1).getText());
        assertEquals("Home Care", tabs.getTabAt(2).getText());

        tabs.getTabAt(1).select();
        idle();
        assertEquals(1, screen.getItemPosLogin());
        LoginDeviceFragment device = null;
        // The loop keeps the last LoginDeviceFragment found; if none is attached, device stays
        // null and the click below throws.
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof LoginDeviceFragment) {
                device = (LoginDeviceFragment) f;
            }
        }
        device.loginButton.performClick();
        assertEquals("All Fields Required", lastToast());
        assertTrue(!screen.isFinishing());
    }
}
