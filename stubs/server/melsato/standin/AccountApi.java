/*
 * Backend stand-in (see Backend): accounts, devices, OTPs and the lists the registration forms
 * need, answered from the Store with the field names and status convention the app parses.
 */
package melsato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class AccountApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("user/fetch_user_type", f -> list(s.data.getAsJsonArray("user_types"), null, null));
        b.endpoints.put("location/fetch_country", f -> list(s.data.getAsJsonArray("countries"), null, null));
        b.endpoints.put("location/fetch_state", f -> list(s.data.getAsJsonArray("states"), "country_id", f.get("country_id")));
        b.endpoints.put("location/fetch_city", f -> list(s.data.getAsJsonArray("cities"), "state_id", f.get("state_id")));
        b.endpoints.put("user/register_user", f -> registerUser(s, f));
        b.endpoints.put("user/register_hsp", f -> registerHsp(s, f));
        b.endpoints.put("user/verify_mob", f -> {
            Store.User u = s.userByUid(f.get("uid"));
            if (u == null) {
                return fail("User not found");
            }
            u.mobVerified = f.get("value");
            JsonObject o = ok("Mobile number verified");
            o.addProperty("mob_verified", u.mobVerified);
            return o;
        });
        b.endpoints.put("otp/change_user_mob", f -> changeMob(s, s.userByUid(f.get("uid")), f));
        b.endpoints.put("otp/change_cms_mob", f -> changeMob(s, s.userByAid(f.get("aid")), f));
        b.endpoints.put("extra/resend_otp", f -> {
            Store.User u = s.userByMob(f.get("mob"), f.get("login_type"));
            return u == null ? fail("Mobile number not registered") : otp(s, u);
        });
        b.endpoints.put("otp/resend_otp", f -> {
            Store.User u = s.userByMob(f.get("mob"), "M");
            return u == null ? fail("Mobile number not registered") : otp(s, u);
        });
        b.endpoints.put("otp/resend_otp_device", f -> {
            Store.Device d = s.deviceBySerial(f.get("device_serial"));
            return d == null ? fail("Device not registered") : otp(s, s.userByUid(d.uid));
        });
        b.endpoints.put("user/update_pass", f -> {
            Store.User u = s.userByUid(f.get("uid"));
            if (u == null) {
                return fail("User not found");
            }
            u.pass = f.get("new_pass");
            return ok("Password changed successfully");
        });
        b.endpoints.put("extra/check_device_register", f -> {
            Store.Device d = s.deviceBySerial(f.get("device_serial"));
            if (d == null) {
                return fail("device not found");
            }
            long left = Math.max(0, d.validUntil - System.currentTimeMillis());
            JsonObject o = ok("Device registered");
            o.addProperty("days_left", String.valueOf(left / Store.DAY));
            o.addProperty("hour_left", String.valueOf(left / 3600000 % 24));
            o.addProperty("minute_left", String.valueOf(left / 60000 % 60));
            o.addProperty("second_left", String.valueOf(left / 1000 % 60));
            o.addProperty("app_validity", validity(d));
            o.addProperty("device_serial", d.serial);
            o.addProperty("is_homecare", d.isHomecare);
            return o;
        });
        b.endpoints.put("user/login_without_pass", f -> {
            String num = f.get("user_num");
            Store.Device d = s.deviceBySerial(num);
            Store.User u = d != null ? s.userByUid(d.uid) : s.userByMob(num, "M");
            return u == null ? fail("User not registered") : login(s, u);
        });
        b.endpoints.put("user/login", f -> {
            String num = f.get("user_num");
            Store.User u;
            if ("S".equalsIgnoreCase(f.get("login_type"))) {
                Store.Device d = s.deviceBySerial(num);
                u = d == null ? null : s.userByUid(d.uid);
            } else {
                u = s.userByMob(num, "M");
            }
            if (u == null) {
                return fail("User not registered");
            }
            return u.pass != null && u.pass.equals(f.get("pass")) ? login(s, u) : fail("Wrong password");
        });
        b.endpoints.put("token/add_new_token", f -> {
            Store.User u = s.userByUid(f.get("user_id"));
            if (u == null) {
                return fail("User not found");
            }
            u.token = f.get("token");
            return ok("Token saved");
        });
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", 0);
        o.addProperty("msg", msg);
        return o;
    }

    /** The app's list convention: an array whose first element also carries status (and msg). */
    static JsonArray list(JsonArray rows, String key, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (key == null || row.getAsJsonObject().get(key).getAsString().equals(value)) {
                out.add(row.deepCopy());
            }
        }
        if (out.size() == 0) {
            out.add(fail("No record found"));
        } else {
            out.get(0).getAsJsonObject().addProperty("status", 1);
            out.get(0).getAsJsonObject().addProperty("msg", "success");
        }
        return out;
    }

    static String validity(Store.Device d) {
        return d.validUntil == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(d.validUntil));
    }

    static JsonObject registerUser(Store s, Map<String, String> f) {
        if (s.userByMob(f.get("mob"), "M") != null) {
            return fail("Mobile number already registered");
        }
        Store.User u = new Store.User();
        u.uuid = s.newId();
        u.name = f.get("name");
        u.mob = f.get("mob");
        u.countryCode = f.get("country_code");
        u.email = f.get("email");
        u.pass = f.get("pass");
        u.loginType = "M";
        u.uType = f.get("u_type");
        u.city = f.get("city");
        u.state = f.get("state");
        u.country = f.get("country");
        s.users.put(u.uuid, u);
        JsonObject o = ok("Registered successfully");
        o.addProperty("otp", s.issueOtp(u.mob));
        o.addProperty("mob", u.mob);
        o.addProperty("uuid", u.uuid);
        o.addProperty("login_type", u.loginType);
        o.addProperty("mob_verified", u.mobVerified);
        return o;
    }

    static JsonObject registerHsp(Store s, Map<String, String> f) {
        if (s.deviceBySerial(f.get("serial")) != null) {
            return fail("Device already registered");
        }
        Store.User u = new Store.User();
        u.uuid = s.newId();
        u.aid = s.newId();
        u.name = f.get("hsp_name");
        u.mob = f.get("tel");
        u.countryCode = f.get("country_code");
        u.email = f.get("email");
        u.pass = f.get("pass");
        u.loginType = "S";
        u.deviceSerial = f.get("serial").trim();
        Store.Device d = new Store.Device();
        d.serial = u.deviceSerial;
        d.name = f.get("name");
        d.hspName = f.get("hsp_name");
        d.uid = u.uuid;
        d.add1 = f.get("add1");
        d.add2 = f.get("add2");
        d.city = f.get("city");
        d.state = f.get("state");
        d.country = f.get("country");
        d.pin = f.get("pin");
        d.lat = f.get("lat");
        d.lng = f.get("lang");
        s.users.put(u.uuid, u);
        s.devices.put(d.serial, d);
        JsonObject o = ok("Device registered successfully");
        o.addProperty("mob", u.mob);
        o.addProperty("device_serial", d.serial);
        o.addProperty("cid", u.uuid);
        o.addProperty("login_type", u.loginType);
        o.addProperty("otp", s.issueOtp(u.mob));
        o.addProperty("aid", u.aid);
        o.addProperty("mob_verified", u.mobVerified);
        return o;
    }

    static JsonObject changeMob(Store s, Store.User u, Map<String, String> f) {
        if (u == null) {
            return fail("User not found");
        }
        u.mob = f.get("mob");
        u.countryCode = f.get("country_code");
        u.mobVerified = "N";
        JsonObject o = ok("OTP sent");
        o.addProperty("otp", s.issueOtp(u.mob));
        return o;
    }

    static JsonObject otp(Store s, Store.User u) {
        JsonObject o = ok("OTP sent");
        o.addProperty("otp", s.issueOtp(u.mob));
        o.addProperty("uid", u.uuid);
        o.addProperty("country_code", u.countryCode);
        o.addProperty("mob", u.mob);
        return o;
    }

    /** The answer of both logins: the account's session fields by its login type. */
    static JsonObject login(Store s, Store.User u) {
        JsonObject o = ok("Login successful");
        o.addProperty("login_type", u.loginType);
        o.addProperty("mob_verified", u.mobVerified);
        o.addProperty("mob", u.mob);
        o.addProperty("uuid", u.uuid);
        o.addProperty("country_code", u.countryCode);
        if ("S".equals(u.loginType)) {
            Store.Device d = s.deviceBySerial(u.deviceSerial);
            o.addProperty("device_serial", d.serial);
            o.addProperty("is_homecare", d.isHomecare);
        }
        return o;
    }
}
