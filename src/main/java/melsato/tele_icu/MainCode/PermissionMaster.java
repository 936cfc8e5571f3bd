/*
 * Declares one static method that takes a Context and does no work.
 */
package melsato.tele_icu.MainCode;

import android.content.Context;

public class PermissionMaster {
    public static void checkBluthood(Context context) {
    }
}
