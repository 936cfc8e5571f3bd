/*
 * A SQLiteOpenHelper subclass holding name constants for a database, a Bluetooth info table and a
 * remote device table, along with their columns. Its constructor passes the caller's name, factory
 * and version straight through. onCreate and onUpgrade do nothing, so opening it creates no
 * tables.
 */
package melsato.tele_icu.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FeedReaderCont extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "recobrobunk";
    public static final int DATABASE_VERSTION = 1;
    public static final String BLUETOOTH_INFO  = "blinfo";
    public static final String BLUETOOTH_NAME  = "btname";
    public static final String BLUETOOTH_MAC  = "btaddress";
    public static final String BLUETOOTH_STATUS  = "isConnected";

    public static final String REMOTE_DEVICE_Info  = "rmdvinfo";
    public static final String REMOTE_NAME   = "rmname";
    public static final String REMOTE_ADDRESS   = "rmaddress";
    public static final String REMOTE_STATUS   = "rmstatus";

    public FeedReaderCont(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
