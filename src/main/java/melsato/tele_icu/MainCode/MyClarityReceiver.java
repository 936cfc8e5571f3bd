/*
 * Application subclass that exposes itself through a static instance once onCreate runs, and holds
 * a replaceable byte buffer, 2048 bytes at startup, that other code can share.
 */
package melsato.tele_icu.MainCode;

import android.app.Application;

public class MyClarityReceiver extends Application {
    public static MyClarityReceiver instance;

    public byte[] uniFIFO;

    public static MyClarityReceiver getInstance(){
        return instance;
    }

    public byte[] getUniFIFO() {
        return uniFIFO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance=(MyClarityReceiver)getApplicationContext();
        uniFIFO = new byte[2048];
    }

    public void setUniFIFO(byte[] uniFIFO) {
        this.uniFIFO = uniFIFO;
    }
}
