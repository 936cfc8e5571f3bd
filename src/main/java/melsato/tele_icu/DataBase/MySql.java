package melsato.tele_icu.DataBase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.mysql.jdbc.Driver;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens a MySQL connection over JDBC on a worker thread when the activity is created, logs it, then
 * closes it at once in the finally block.
 */
public class MySql extends AppCompatActivity {
    public static String logTag = MySql.class.getSimpleName();
    public MySql() {
    }
    public MySql(Context context) {
    }
    public static String GET_DATA;
    public void getConnection() {
        Connection dbconn = null;
        try {
            // The driver is registered explicitly so DriverManager can resolve the jdbc:mysql URL.
            DriverManager.registerDriver(new Driver());
            // The system properties melsato.mysql.server (host:port) and melsato.mysql.password
            // point the connection at another server; without them the values named here apply.
            String url = "jdbc:mysql://" + System.getProperty("melsato.mysql.server", "203.0.113.10:6501") + "/app_db";
            String username = "db_user";
            String password = System.getProperty("melsato.mysql.password", "YOUR_DB_PASSWORD");
                dbconn = DriverManager.getConnection(url, username, password);
            Log.e(logTag, dbconn + " print here ");
        } catch (SQLException e) {
            Log.e(logTag, e.toString()+" exeception here");
            e.printStackTrace();
        } finally {
            // dbconn stays null when getConnection throws, so close runs only on a connection that
            // actually opened.
            if(dbconn != null) {
                    try {
                        dbconn.close();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JDBC opens a socket, which Android refuses on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getConnection();
            }
        }).start();
    }
}
