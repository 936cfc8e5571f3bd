/*
 * A SQLiteOpenHelper over one table of registration records: user id, device, mobile number and a
 * verified value. The helper opens the database named by TABLE_NAME at version 1, and onCreate
 * builds the table from the column constants. addData inserts one row and reports the outcome as a
 * boolean, while getData returns a cursor over every row.
 */
package melsato.tele_icu.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaveUserInformation extends SQLiteOpenHelper {
    public static String TAG = SaveUserInformation.class.getSimpleName();
    public static final String TABLE_NAME = "getdevinfo";
    public static final String DATABASE_NAME = "registerinfo";
    public static final int DATABASE_VERSTION = 1;
    public static final String REGISTER_USER_ID  = "userid";
    public static final String REGISTER_DEVICE = "regdev";
    public static final String REGISTER_MOBILE = "mobile";
    public static final String REGISTER_VERIFIED_MOB = "vermob";
    public SaveUserInformation(Context context) {
        super(context, TABLE_NAME, null, DATABASE_VERSTION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // userid is an INTEGER PRIMARY KEY, so a second row with a userid already present is
        // rejected.
        String createTable = "CREATE TABLE " + TABLE_NAME + "(" + REGISTER_USER_ID + " INTEGER PRIMARY KEY, " + REGISTER_DEVICE + " TEXT, " + REGISTER_MOBILE + " TEXT, " + REGISTER_VERIFIED_MOB + " TEXT )";
                        db.execSQL(createTable);}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS" + TABLE_NAME);
        onCreate(db);
    }
    /**
     * insert returns -1 when SQLite rejects the row, for example a repeat userid, and that -1
     * becomes false; any other result is a row id and becomes true.
     */
    public boolean addData(String userid, String sn_re, String mob_re, String ver_snno) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(REGISTER_USER_ID, userid);
        values.put(REGISTER_DEVICE, sn_re);
        values.put(REGISTER_MOBILE, mob_re);
        values.put(REGISTER_VERIFIED_MOB, ver_snno);
        long result = db.insert(TABLE_NAME,null,values);

        if(result == -1) {
            return false;
        }else {
            return true;
        }
    }
    /**
     * Returns every row of the table in a cursor the caller must close.
     */
    public Cursor getData() {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT  * FROM " + TABLE_NAME;
        Cursor data = db.rawQuery(query,null);
        return data;
    }
}
