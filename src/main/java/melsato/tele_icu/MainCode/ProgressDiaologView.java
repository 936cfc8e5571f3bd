/*
 * Builds, shows and returns a cancelable spinner progress dialog; the second argument is the
 * message and the third the title.
 */
package melsato.tele_icu.MainCode;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDiaologView {
    public static ProgressDialog showProgressDialog(Context context, String message, String title) {
        ProgressDialog mpd = new ProgressDialog(context);
        mpd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpd.setTitle(title);
        mpd.setMax(100);
        // Cancelable, so the back key closes it, and callers guard later dismissals with
        // isShowing.
        mpd.setCancelable(true);
        mpd.setMessage(message);
        mpd.show();
        return mpd;
    }
}
