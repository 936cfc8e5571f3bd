/*
 * Runs the app in Robolectric as a single JUnit run: run() starts Backend, optionally attaches a
 * configured monitor, resolves and launches the launcher activity, then hands the window's decor
 * view to print. print walks the view tree depth first and writes one indented line per visible
 * tab, field or text, which makes the printout an outline of the first screen.
 */
package melsato.tele_icu.start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import melsato.standin.Backend;
import melsato.standin.MonitorStandin;

/**
 * The app's start on this machine, where Robolectric is its host: brings up the backend stand-in,
 * runs the manifest's launcher activity and prints what its first screen shows.
 * Run by tools/start.sh (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Started before the activity, so any request the first screen makes while it is created
        // already reaches it.
        Backend.start();
        // -Dstandin.monitor=<serial>: a bonded "Recobro <serial>" monitor that streams once linked
        MonitorStandin monitor = MonitorStandin.attachConfigured();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first activity matching MAIN/LAUNCHER in this package; get(0) throws when the
        // manifest declares none.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the activity through create, start, resume and making it visible, so the
        // decor view has its content.
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        // Runs the work posted to the main looper during setup, so views filled by posted tasks
        // print filled in.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + launcher.activityInfo.name + " ==");
        print(activity.getWindow().getDecorView(), "");
        if (monitor != null) {
            System.out.println("== monitor stand-in: " + monitor.name + " (" + monitor.address + "), bonded ==");
        }
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Tabs are printed from the TabLayout's model and its children are not visited, so tab
        // labels are not printed a second time as plain text.
        if (view instanceof TabLayout) {
            TabLayout tabs = (TabLayout) view;
            for (int i = 0; i < tabs.getTabCount(); i++) {
                System.out.println(indent + "[tab] " + tabs.getTabAt(i).getText() + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
            }
            return;
        }
        // EditText is tested before TextView because it is a TextView subclass; a field is printed
        // with its hint even when empty, while an empty plain text is not.
        if (view instanceof EditText) {
            System.out.println(indent + "[field] " + ((EditText) view).getHint() + ": " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // A clickable text is marked as a button.
            System.out.println(indent + (view.isClickable() ? "[button] " : "") + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
