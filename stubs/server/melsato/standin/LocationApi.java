/*
 * Backend stand-in (see Backend): the location a device reports (location/update_location, sent by
 * NewMonitorUI.synchLocation). The last report per device serial is kept in Store.locations with
 * the fields the app sends: device, country_name, latitude, longitude.
 */
package melsato.standin;

import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class LocationApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("location/update_location", f -> updateLocation(s, f));
    }

    static JsonObject updateLocation(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("device"));
        if (d == null) {
            return AccountApi.fail("device not found");
        }
        Map<String, String> fields = new LinkedHashMap<>();
        for (String key : new String[]{"device", "country_name", "latitude", "longitude"}) {
            fields.put(key, f.get(key));
        }
        s.locations.put(d.serial, fields);
        return AccountApi.ok("Location updated");
    }
}
