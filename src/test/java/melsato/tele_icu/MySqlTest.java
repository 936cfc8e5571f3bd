package melsato.tele_icu;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import melsato.tele_icu.DataBase.MySql;

import static org.junit.Assert.assertTrue;

/**
 * DataBase.MySql: the activity opens a JDBC connection on a worker thread when created and
 * closes it at once. The setting melsato.mysql.server points it at the MariaDB server .ci/run starts on this
 * machine (database app_db, user db_user with the password the class names).
 */
public class MySqlTest extends AppTest {

    @After
    public void clearSettings() {
        System.clearProperty("melsato.mysql.server");
        System.clearProperty("melsato.mysql.password");
    }

    /** Every message MySql logged. */
    private static String logged() {
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MySql.logTag)) {
            out.append(item.msg).append('\n');
        }
        return out.toString();
    }

    @Test
    public void connectionOpensAndCloses() throws Exception {
        System.setProperty("melsato.mysql.server", "127.0.0.1:3306");
        Robolectric.buildActivity(MySql.class).setup();
        waitFor("the connection", () -> logged().contains(" print here "));
        String log = logged();
        assertTrue(log, log.contains("com.mysql.jdbc.JDBC4Connection@"));
        assertTrue(log, log.contains(" print here "));
    }

    @Test
    public void wrongPasswordIsLogged() throws Exception {
        System.setProperty("melsato.mysql.server", "127.0.0.1:3306");
        System.setProperty("melsato.mysql.password", "not-the-password");
        Robolectric.buildActivity(MySql.class).setup();
        waitFor("the refusal", () -> logged().contains(" exeception here"));
        String log = logged();
        assertTrue(log, log.contains("Access denied for user 'db_user'"));
        assertTrue(log, log.contains(" exeception here"));
    }
}
