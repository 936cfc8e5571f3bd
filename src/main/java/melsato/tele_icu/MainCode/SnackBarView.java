package melsato.tele_icu.MainCode;

import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

public class SnackBarView {
    /**
     * Shows message in a long Snackbar. Snackbar looks upward from view for a CoordinatorLayout or
     * the window's content frame to attach to, so any view on the screen will do. When it finds
     * none (view not attached) or the theme is not AppCompat, make() throws
     * IllegalArgumentException, and the message is shown as a long Toast instead.
     */
    public static void snackBarView(View view, String message) {
        try {
            Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
            snackbar.show();
        } catch (IllegalArgumentException e) {
            Log.e("SnackBarView", "snackBarView--> " + e.toString());
            Toast.makeText(view.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
