/*
 * Backend stand-in (see Backend): a device account (the admin) managing its viewers
 * (user/fetch_mob_users, user/search_mob, user/update_permissions, user/del_permissions) and the
 * push tokens of the viewers it permits (token/fetch_token). Answered from the Store's accounts and
 * its permissions map (admin uid -> viewer uid -> monitors "1" permitted / "0" restricted), which
 * the viewer's target list reads too.
 */
package melsato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ManageApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("user/fetch_mob_users", f -> {
            JsonArray rows = new JsonArray();
            Map<String, String> permitted = s.permissions.get(f.get("admin_id"));
            if (permitted != null) {
                for (Map.Entry<String, String> e : permitted.entrySet()) {
                    Store.User u = s.userByUid(e.getKey());
                    if (u == null) {
                        continue;
                    }
                    JsonObject row = new JsonObject();
                    row.addProperty("mob", u.mob);
                    row.addProperty("uid", u.uuid);
                    row.addProperty("device_type", u.loginType);
                    row.addProperty("name", u.name);
                    row.addProperty("email", u.email);
                    row.addProperty("user_type", userType(s, u.uType));
                    row.addProperty("monitors", e.getValue());
                    rows.add(row);
                }
            }
            return AccountApi.list(rows, null, null);
        });
        b.endpoints.put("user/search_mob", f -> {
            Store.User u = s.userByMob(f.get("mob"), "M");
            if (u == null) {
                return AccountApi.fail("No user registered with this mobile number");
            }
            JsonObject o = AccountApi.ok("User found");
            o.addProperty("mob", u.mob);
            o.addProperty("uuid", u.uuid);
            o.addProperty("name", u.name);
            o.addProperty("email", u.email);
            o.addProperty("user_type", userType(s, u.uType));
            return o;
        });
        b.endpoints.put("user/update_permissions", f -> {
            String adminId = f.get("admin_id");
            Store.User viewer = s.userByUid(f.get("uid"));
            String monitors = f.get("monitors");
            if (s.userByUid(adminId) == null) {
                return one(AccountApi.fail("Admin not found"));
            }
            if (viewer == null || !"M".equals(viewer.loginType)) {
                return one(AccountApi.fail("User not found"));
            }
            if (!"1".equals(monitors) && !"0".equals(monitors)) {
                return one(AccountApi.fail("Choose Allow or Restrict"));
            }
            Map<String, String> permitted = s.permissions.get(adminId);
            if (permitted == null) {
                permitted = new LinkedHashMap<>();
                s.permissions.put(adminId, permitted);
            }
            boolean added = permitted.put(viewer.uuid, monitors) == null;
            return one(AccountApi.ok(added ? "User added" : "Permission updated"));
        });
        b.endpoints.put("user/del_permissions", f -> {
            Map<String, String> permitted = s.permissions.get(f.get("admin_id"));
            if (permitted == null || permitted.remove(f.get("uid")) == null) {
                return one(AccountApi.fail("User not found"));
            }
            return one(AccountApi.ok("User deleted"));
        });
        b.endpoints.put("token/fetch_token", f -> {
            JsonArray tokens = new JsonArray();
            Map<String, String> permitted = s.permissions.get(f.get("user_id"));
            if (permitted != null) {
                for (Map.Entry<String, String> e : permitted.entrySet()) {
                    Store.User u = s.userByUid(e.getKey());
                    if (u != null && u.token != null && "1".equals(e.getValue())) {
                        JsonObject t = new JsonObject();
                        t.addProperty("token", u.token);
                        t.addProperty("user_id", u.uuid);
                        t.addProperty("mob", u.mob);
                        tokens.add(t);
                    }
                }
            }
            if (tokens.size() == 0) {
                return AccountApi.fail("No token found");
            }
            JsonObject o = AccountApi.ok("Tokens");
            o.add("tokens", tokens);
            return o;
        });
    }

    /** The app's answer form for these two updates: an array whose element 0 holds status and msg. */
    static JsonArray one(JsonObject o) {
        JsonArray a = new JsonArray();
        a.add(o);
        return a;
    }

    /** The user type's name for its id (the registration form sends the id), or the value itself. */
    static String userType(Store s, String typeId) {
        for (JsonElement t : s.data.getAsJsonArray("user_types")) {
            JsonObject o = t.getAsJsonObject();
            if (o.get("type_id").getAsString().equals(typeId)) {
                return o.get("user_type").getAsString();
            }
        }
        return typeId == null ? "" : typeId;
    }
}
