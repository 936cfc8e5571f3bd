/*
 * State of the backend stand-in (see Backend): what the app has sent, kept while it runs. Lists of
 * countries, states, cities, user types and package prices come from standin-data.json beside it.
 */
package melsato.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    public static final long DAY = 24L * 60 * 60 * 1000;

    /** An account: a viewer (login type "M") or the account of a device (login type "S"). */
    public static class User {
        public String uuid, name, mob, countryCode, email, pass, loginType, mobVerified = "N";
        public String uType, city, state, country, aid, deviceSerial, token;
    }

    /** A bedside monitor registered by its serial. validUntil 0 = no pack paid yet. */
    public static class Device {
        public String serial, name, hspName, uid, isHomecare = "N", blocked = "N", blockReason = "";
        public String kycVerified = "Y", kycBlockReason = "", add1, add2, city, state, country, pin, lat, lng;
        public long validUntil;
        public int appUsers = 1, monitors = 1, graceCount;
        /** End of a grace period granted after a paid pack expired (0 = none); grace is not payment. */
        public long graceUntil;
    }

    /** An advice message from a viewer to a device account. */
    public static class Message {
        public String id, sendId, recId, focusPara, msg, sentTime, ackTime = "", monitor;
        public Map<String, String> vitals = new LinkedHashMap<>();
        public int delivered, seen, ack;
    }

    /** A package order; status "I" initiated, "P" processing, "C" complete, "CD" cancelled. */
    public static class Order {
        public String id, uid, serial, paymentType, status = "I", date, dueDate;
        public int amount, timeDays, appUsers, monitors;
        public boolean addOn;
    }

    public final JsonObject data;
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    /** Last OTP issued per mobile number. */
    public final Map<String, String> otps = new LinkedHashMap<>();
    /** admin (device account) uid -> viewer uid -> monitors "1" permitted / "0" restricted. */
    public final Map<String, Map<String, String>> permissions = new LinkedHashMap<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    /** device serial -> last reported location fields. */
    public final Map<String, Map<String, String>> locations = new LinkedHashMap<>();
    /** The app release user/is_blocked reports: latest_version, version_code, update_need, update_info. */
    public String latestVersion = "1.0", versionCode = "1", updateNeed = "N", updateInfo = "";
    /** Every request as "path {fields}", in order. */
    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final SecureRandom random = new SecureRandom();
    private int nextId = 100;

    public Store() {
        data = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("standin-data.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    /** Issues a new 4-digit OTP for the mobile number. */
    public String issueOtp(String mob) {
        String otp = String.format("%04d", random.nextInt(10000));
        otps.put(mob, otp);
        return otp;
    }

    public User userByMob(String mob, String loginType) {
        for (User u : users.values()) {
            if (mob != null && mob.equals(u.mob) && (loginType == null || loginType.equalsIgnoreCase(u.loginType))) {
                return u;
            }
        }
        return null;
    }

    public User userByUid(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public Device deviceBySerial(String serial) {
        return serial == null ? null : devices.get(serial.trim());
    }

    /** The device account's device, by the account's uid or by its agent id. */
    public Device deviceOfUser(String uid) {
        User u = users.get(uid);
        return u == null ? null : deviceBySerial(u.deviceSerial);
    }

    public User userByAid(String aid) {
        for (User u : users.values()) {
            if (aid != null && aid.equals(u.aid)) {
                return u;
            }
        }
        return null;
    }
}
