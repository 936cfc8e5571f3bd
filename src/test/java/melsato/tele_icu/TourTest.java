/*
 * Robolectric tests for the quick-tour spotlights, the intro pager, the tutorial screen and a
 * swipe-to-close screen, using the inherited texts and idle helpers. The spotlight helpers find
 * the overlay among the decor view's children, read its title and tap through the sequence,
 * collecting titles in the order shown. Each tour starts only after AppCons.DILAY_TIME, so a test
 * clicks the quick-tour link, advances the main looper past that delay and only then looks for an
 * overlay. Seen spotlights are kept in PreferencesManager, which the tests query and reset to
 * check what shows again.
 */
package melsato.tele_icu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import melsato.tele_icu.MainCode.AppCons;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.DaysCounter;
import melsato.tele_icu.MainCode.LoginScreen;
import melsato.tele_icu.MainCode.MainActivity;
import melsato.tele_icu.MainCode.OnBoardingActivity;
import melsato.tele_icu.MainCode.SelectBtDevice;
import melsato.tele_icu.MainCode.TutorialMonitorUI;
import melsato.tele_icu.quicktour.pref.PreferencesManager;
import melsato.tele_icu.quicktour.utils.SpotlightSequence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Guided tours and intro screens: the quick tours on the login screen and on
 * SelectBtDevice show their spotlights in order and a seen one stays away until the tour is reset;
 * the intro pager, the tutorial screen and the swipe-away screen as the host starts them.
 */
public class TourTest extends AppTest {

    /** The spotlight overlay on the activity's decor view, or null. */
    private static ViewGroup spotlight(Activity a) {
        // Only the decor view's direct children are checked, and the first match is returned. The
        // class is matched by its simple name, so the overlay's type need not be referenced.
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getSimpleName().equals("SpotlightView")) {
                return (ViewGroup) decor.getChildAt(i);
            }
        }
        return null;
    }

    /** Title of the spotlight on screen (the first text of the overlay), or null. */
    private static String spotlightTitle(Activity a) {
        ViewGroup view = spotlight(a);
        if (view == null) {
            return null;
        }
        // The overlay's texts come joined with '|', so the part before the first '|' is taken as
        // the title.
        return texts(view).split("\\|")[0];
    }

    /** Taps through the tour and returns the titles in the order they were shown. */
    private static List<String> tapThrough(Activity a) {
        List<String> titles = new ArrayList<>();
        // The overlay is looked up afresh each round, since each click replaces or removes it. The
        // cap of 10 rounds bounds the loop if an overlay never goes away.
        for (int i = 0; i < 10 && spotlight(a) != null; i++) {
            titles.add(spotlightTitle(a));
            spotlight(a).performClick();
            // Idling lets the next spotlight, posted after the click, reach the screen before the
            // next check.
            idle();
        }
        return titles;
    }

    private static void afterTourDelay() {
        // Idling 100 ms past AppCons.DILAY_TIME runs the delayed start of the tour; with a delay
        // of D the clock moves D + 100 ms.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppCons.DILAY_TIME + 100));
    }

    @Test
    public void loginQuickTourShowsEachSpotlightInOrderAndAgainAfterReset() throws Exception {
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class).setup().get();
        TextView quickTour = login.findViewById(R.id.txt_quicktour);
        assertNotNull(quickTour);

        quickTour.performClick();
        // Right after the click the delay has not passed, so no overlay exists yet.
        assertNull("the tour waits AppCons.DILAY_TIME", spotlight(login));
        afterTourDelay();
        List<String> titles = tapThrough(login);
        assertEquals("[Register Mobile Number, Enter Password, Login, Forget Password, Register Here]",
                titles.toString());
        assertNull(spotlight(login));

        // Seen spotlights are not shown again while the tour is not reset.
        SpotlightSequence.getInstance(login, null)
                .addSpotlight(quickTour, "Seen", "seen before", "clickmobnumber")
                .startSequence();
        assertNull(spotlight(login));

        // The quick-tour link resets the tour, so it runs from the start again.
        quickTour.performClick();
        afterTourDelay();
        assertEquals("Register Mobile Number", spotlightTitle(login));
        // Five titles again, as in the first run, shows the reset cleared every seen mark and not
        // just the first.
        assertEquals(5, tapThrough(login).size());
    }

    @Test
    public void selectBtDeviceQuickTour() throws Exception {
        SelectBtDevice screen = Robolectric.buildActivity(SelectBtDevice.class).setup().get();
        TextView quick = screen.findViewById(R.id.txt_quick);
        quick.performClick();
        afterTourDelay();
        assertEquals("[Check Bluetooth state, Check Bluetooth Name, Search Device]",
                tapThrough(screen).toString());
        PreferencesManager prefs = new PreferencesManager(screen);
        // Tapping through the tour marks the search spotlight as displayed; resetAll clears that
        // mark.
        assertTrue(prefs.isDisplayed(SelectBtDevice.getSearchSpotlightId()));
        prefs.resetAll();
        assertFalse(prefs.isDisplayed(SelectBtDevice.getSearchSpotlightId()));
    }

    @Test
    public void homeQuickTourSpotlightsTheCardOfTheLoginType() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // What a device has and Robolectric lacks: a browser, the MMS network (as in HomeTest).
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Browser";
        browser.activityInfo.applicationInfo = new ApplicationInfo();
        browser.activityInfo.applicationInfo.packageName = "com.example.browser";
        browser.activityInfo.applicationInfo.nonLocalizedLabel = "Browser";
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.google.com")), browser);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE_MMS, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE_MMS, 0, true, NetworkInfo.State.DISCONNECTED));
        // Running FirebaseInitProvider first initialises Firebase before MainActivity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The login type is written with commit, which is synchronous, so MainActivity reads "S"
        // when it is created and picks the card to spotlight from it.
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_login_type", "S").commit();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.txt_quick_main).performClick();
        afterTourDelay();
        assertEquals("[Click on the image Button]", tapThrough(home).toString());
        // The single spotlight shown is recorded under MainActivity.CHECK_BUTTON_TAG.
        assertTrue(new PreferencesManager(home).isDisplayed(MainActivity.CHECK_BUTTON_TAG));
    }

    @Test
    public void introPagerShowsStartButtonOnLastPage() throws Exception {
        OnBoardingActivity intro = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.pager_introduction);
        Button start = intro.findViewById(R.id.btn_get_started);
        LinearLayout dots = intro.findViewById(R.id.viewPagerCountDots);
        // One dot per page: three pages give three dots, and the start button stays hidden until
        // the last page.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        assertEquals(View.GONE, start.getVisibility());
        assertTrue(texts(pager).contains(intro.getString(R.string.ob_header1)));

        pager.setCurrentItem(1);
        idle();
        assertEquals(View.GONE, start.getVisibility());
        // Idling after moving to page 1 lets the pager build that page, so its description is
        // among the pager's texts.
        assertTrue(texts(pager).contains(intro.getString(R.string.ob_desc2)));
        pager.setCurrentItem(2);
        // The slide-up animation makes the button visible when it starts running.
        runAnimation(start);
        assertEquals(View.VISIBLE, start.getVisibility());
        assertTrue(texts(pager).contains(intro.getString(R.string.ob_header3)));
        // The image is taken from the pager's last child view and must have a drawable set.
        ImageView image = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.iv_onboard);
        assertNotNull(image.getDrawable());

        // Going back hides it again.
        pager.setCurrentItem(1);
        // Moving back from page 3 runs the hiding animation, which leaves the button gone once it
        // ends.
        runAnimation(start);
        assertEquals(View.GONE, start.getVisibility());
    }

    /** Lets the view's animation run to its end: frames are drawn as the clock advances. */
    private static void runAnimation(View view) {
        // View animations advance only when the view is drawn, so each round moves the clock 100
        // ms and draws the whole root into a 480x800 bitmap. Rounds stop once the view has no
        // animation attached, or after 20 rounds, which is 2 s of clock.
        for (int i = 0; i < 20 && view.getAnimation() != null; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            view.getRootView().draw(new android.graphics.Canvas(
                    android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888)));
        }
        // A final idle runs callbacks posted when the animation ends.
        idle();
    }

    @Test
    public void tutorialScreenPicksItsLayout() {
        // AppVars is static and shared between tests, so the flag the screen picks its layout by
        // is set explicitly before the screen is built.
        AppVars.isRecobro = false;
        TutorialMonitorUI tutorial = Robolectric.buildActivity(TutorialMonitorUI.class).setup().get();
        assertFalse(tutorial.isFinishing());
    }

    @Test
    public void daysCounterClosesOnLeftSwipe() {
        DaysCounter counter = Robolectric.buildActivity(DaysCounter.class).setup().get();
        View root = counter.findViewById(R.id.mainView);
        assertNotNull(counter.findViewById(R.id.txt_days));
        // Moving from x 100 to 400 is a right swipe; the later move from 400 to 100 is a left one.
        swipe(root, 100, 400);
        assertFalse("a right swipe keeps it", counter.isFinishing());
        swipe(root, 400, 100);
        assertTrue("a left swipe closes it", counter.isFinishing());
    }

    /** A quick horizontal fling on view from x0 to x1. */
    private static void swipe(View view, float x0, float x1) {
        // All three events share the down time t, and their event times are 0, 10 and 20 ms after
        // it, so the 300 px moves in the tests cover their distance in 20 ms, fast enough to count
        // as a fling.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, 200, 0));
        // The move lands halfway, for example at (100 + 400) / 2 = 250, and y stays at 200 so the
        // gesture is purely horizontal.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, 200, 0));
    }
}
