/*
 * Wraps a local SQLite database that holds saved connections and user records. The inner SqlHelper
 * creates both tables on first open. open() must run before any other method, since every query
 * uses the database field it sets, and close() releases that field. Inserts, updates and deletes
 * return SQLite's row ids or counts, and the display methods return open cursors over every row of
 * a table.
 */
package melsato.tele_icu.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.sql.SQLException;

public class SQLDatabase {
    public SQLiteDatabase database;
    public SqlHelper helper;
    public SQLDatabase(Context context) {
        helper = new SqlHelper(context);
    }
    /**
     * getWritableDatabase creates the file and runs SqlHelper.onCreate on first use; database
     * stays null until this runs.
     */
    public void open() throws SQLException {
        database = helper.getWritableDatabase();
    }
    public void close() {
        database.close();
    }

    /**
     * Returns the new row id, or -1 if SQLite rejects the row. key_cid comes from AUTOINCREMENT
     * and key_default is not set, so it stays null. The int ports land in TEXT columns, where
     * SQLite stores them as text.
     */
    public long insertConnection(String connection_name, String local_ip_add, String remote_ip_add, int local_port_num, int remote_port_num,String connection_type) {
        ContentValues values = new ContentValues();
        values.put("key_c_name", connection_name);
        values.put("key_local_ip", local_ip_add);
        values.put("key_remote_ip", remote_ip_add);
        values.put("key_local_port", local_port_num);
        values.put("key_remote_port", remote_port_num);
        values.put("key_c_type", connection_type);
        long success = database.insert("connection_table", null, values);
        return success;
    }

    /**
     * Acts as an upsert by user_id. A new id is inserted and its row id is returned. An existing
     * id goes to updateUser, so the result is then the number of rows changed (1), not a row id.
     */
    public long insertUser(int id, String user_name, String user_email, String mobile_no, String user_type, String is_verified, String profile_pic,String temp_id) {
        long success;
        if(!ifExistsUser(id)) {
            ContentValues values = new ContentValues();
            values.put("user_id", id);
            values.put("user_name", user_name);
            values.put("user_email", user_email);
            values.put("mobile_no", mobile_no);
            values.put("user_type", user_type);
            values.put("is_verified", is_verified);
            values.put("profile_pic", profile_pic);
            values.put("key_u_tempid", temp_id);
            success = database.insert("user_table", null, values);
        } else if (ifExistsUser(id)){
            success = updateUser(id,user_name,user_email,mobile_no,user_type,is_verified,profile_pic,temp_id);
        }else {
            success = 0;
        }
        return success;
    }

    /**
     * Matches on key_cid and returns how many rows changed, which is 0 if no connection has that
     * id.
     */
    public long updateConnection(int id, String connection_name, String local_ip_add, String remote_ip_add, int local_port_num, int remote_port_num,String connection_type) {
            ContentValues values = new ContentValues();
            values.put("key_c_name", connection_name);
            values.put("key_local_ip", local_ip_add);
            values.put("key_remote_ip", remote_ip_add);
            values.put("key_local_port", local_port_num);
            values.put("key_remote_port", remote_port_num);
            values.put("key_c_type", connection_type);
        long success = database.update(
                "connection_table",                      //Table Name
                values,                        // Values to be updated
                "key_cid=? ",          //Column to match against selectionArgs
                new String[]{String.valueOf(id)});   //Value to match for connection id
        Log.e("Table Product ", "Updated for ProductID=" + id);
         return success;
    }
    /**
     * Returns every connection row, key_default included; the caller reads and closes the cursor.
     */
    public Cursor displayAllConnections() {
        String[] columns = new String[] {"key_cid",
                "key_c_name",
                "key_local_ip",
                "key_remote_ip",
                "key_local_port",
                "key_remote_port",
                "key_c_type",
                "key_default"};
        Cursor cursor = database.query("connection_table", columns, null,null,null,null,null);
        return cursor;
    }

    public Cursor displayUser() {
        String[] columns = new String[] {"user_id",
                "user_name",
                "user_email",
                "mobile_no",
                "user_type",
                "is_verified",
                "profile_pic",
                "key_u_tempid"};
        Cursor cursor = database.query("user_table", columns, null,null,null,null,null);
        return cursor;
    }

    /**
     * Because id is an int, the where clause built from it holds only a number. Returns the count
     * of rows removed.
     */
    public long deleteCon(int id) {
        long success = database.delete("connection_table", "key_cid=" + id, null);
        return success;
    };
    /**
     * A null where clause deletes every row, and the result is how many were removed.
     */
    public long deleteAllUsers() {
        long success = database.delete("user_table",null,null);
        return success;
    }
    public long deleteAllConnections() {
        long  success = database.delete("connection_table",null,null);
        return success;
    }
    /**
     * Empties both tables but leaves them in place.
     */
    public void clearDataOnLogout() {
        deleteAllUsers();
        deleteAllConnections();
    }
    /**
     * user_id is set to the same id the update matches on, so the key itself never changes.
     */
    public int updateUser(int id, String user_name, String user_email, String mobile_no, String user_type,String is_verified,String profile_pic,String tempid) {
        ContentValues values = new ContentValues();
        values.put("user_id", id);
        values.put("user_name", user_name);
        values.put("user_email", user_email);
        values.put("mobile_no", mobile_no);
        values.put("user_type", user_type);
        values.put("is_verified", is_verified);
        values.put("profile_pic", profile_pic);
        values.put("key_u_tempid", tempid);
        int  success = database.update(
                "user_table",                      //Table Name
                values,                        // Values to be updated
                "user_id=? ",          //Column to match against selectionArgs
                new String[]{String.valueOf(id)});   //Value to match for user id
        Log.e("Table Category ", "Updated for UserID=" + id);
        return success;
    }
     /**
      * Opens the database named PomPom at version 1; raising that number makes SQLite run
      * onUpgrade on the next open.
      */
     public class SqlHelper extends SQLiteOpenHelper {
                public SqlHelper(Context context) {
            super(context,"PomPom",null,1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Declaring user_id INTEGER PRIMARY KEY makes it the rowid, so insertUser's insert
            // returns the very id passed in, for example 42 for user 42.
            db.execSQL("CREATE TABLE connection_table(key_cid INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, key_c_name TEXT, key_local_ip TEXT, key_remote_ip TEXT, key_local_port TEXT, key_remote_port TEXT, key_c_type TEXT, key_default TEXT )");
            db.execSQL("CREATE TABLE user_table(user_id INTEGER PRIMARY KEY, user_name TEXT, user_email TEXT, mobile_no TEXT, user_type TEXT, is_verified TEXT, key_u_tempid TEXT, profile_pic TEXT )");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS" + "user_table");
            onCreate(db);

        }
    }

    /**
     * Counts the matching rows. Because user_id is the primary key the count is 0 or 1; for
     * example, an id already stored gives 1 and so true.
     */
    public boolean ifExistsUser(int user_id){
        String countQuery = "SELECT  * FROM " + "user_table" +" where " + "user_id" + " = " + user_id;
        Cursor cursor = database.rawQuery(countQuery, null);
        int count;
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        } else {
            count = 0;
        }
        Log.e("Cursor Count:", "" + count);
        if(count==0){return false;}else{return true;}
    }
}
