/*
 * Callback handing over an Android View together with two integers.
 */
package melsato.tele_icu.Interfaces;

import android.view.View;

public interface RemoteSocketLis {
    void getRemoteSocket(View view, int id1, int id2);
}
