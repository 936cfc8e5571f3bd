package melsato.tele_icu.quicktour.pref;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers, per usage id, which quick-tour spotlights have already been shown. The ids are the
 * keys of one private preferences file, separate from "clarity_preferences", so resetAll clears
 * only the tour.
 */
public class PreferencesManager {
    private static final String PREFERENCES_NAME = "quicktour_preferences";
    private SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean isDisplayed(String usageId) {
        return preferences.getBoolean(usageId, false);
    }

    public void setDisplayed(String usageId) {
        preferences.edit().putBoolean(usageId, true).commit();
    }

    /**
     * Forgets every shown id, so the whole tour shows again.
     */
    public void resetAll() {
        preferences.edit().clear().commit();
    }
}
