/*
 * Backend stand-in (see Backend): extra/server_time, which the Trends screen of a home-care device
 * asks for while it is online (Trends.ServerTimeTask) to refresh the time its pack has left.
 * Answered from the Store's device like extra/check_device_register: days_left, hour_left,
 * minute_left of the paid time (0 when none is paid); status 0 for an unknown serial.
 */
package melsato.standin;

import com.google.gson.JsonObject;

public class TrendApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("extra/server_time", f -> {
            Store.Device d = s.deviceBySerial(f.get("device_serial"));
            if (d == null) {
                return AccountApi.fail("device not found");
            }
            long left = Math.max(0, d.validUntil - System.currentTimeMillis());
            JsonObject o = AccountApi.ok("Server time");
            o.addProperty("days_left", String.valueOf(left / Store.DAY));
            o.addProperty("hour_left", String.valueOf(left / 3600000 % 24));
            o.addProperty("minute_left", String.valueOf(left / 60000 % 60));
            return o;
        });
    }
}
