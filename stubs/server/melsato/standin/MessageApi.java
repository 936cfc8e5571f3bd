/*
 * Backend stand-in (see Backend): the viewer's target list and the advice messages between a
 * viewer and a device account, answered from the Store with the field names and status convention
 * the app parses. Canned advice per focus parameter comes from standin-data.json ("advice").
 */
package melsato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class MessageApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("user/fetch_targets", f -> targets(s, f.get("uid")));
        b.endpoints.put("message/fetch_msg", f -> advice(s, part(f.get("focus_para"))));
        b.endpoints.put("message/send_msg", f -> send(s, f));
        b.endpoints.put("message/fetch_sent_msg", f -> sent(s, f.get("user_id")));
        b.endpoints.put("message/msg_delivery", f -> mark(s, f.get("msg_id"), "delivered", "Message delivered"));
        b.endpoints.put("message/msg_seen", f -> mark(s, f.get("msg_id"), "seen", "Message seen"));
        b.endpoints.put("message/ack_msg", f -> mark(s, f.get("msg_id"), "ack", "Message acknowledged"));
    }

    /**
     * The devices whose account (the admin) permits this viewer to see monitors ("1"). A target's
     * id is the device serial: the uploader joins the relay under it.
     */
    static JsonArray targets(Store s, String uid) {
        JsonArray out = new JsonArray();
        if (s.userByUid(uid) == null) {
            out.add(AccountApi.fail("User not found"));
            return out;
        }
        for (Map.Entry<String, Map<String, String>> admin : s.permissions.entrySet()) {
            Store.Device d = s.deviceOfUser(admin.getKey());
            if (d == null || !"1".equals(admin.getValue().get(uid))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", d.serial);
            row.addProperty("name", d.name);
            row.addProperty("serial", d.serial);
            row.addProperty("hsp_name", d.hspName);
            row.addProperty("mob", s.userByUid(d.uid).mob);
            // register_hsp is the only way a device is added, and it sends device_type "MC".
            row.addProperty("device_type", "MC");
            out.add(row);
        }
        return status(out, "No monitor permitted");
    }

    /** Canned advice for one focus parameter; every row carries msg (the app reads it per row). */
    static JsonArray advice(Store s, String focusPara) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.data.getAsJsonArray("advice")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("focus_para").getAsString().equalsIgnoreCase(focusPara)) {
                JsonObject row = new JsonObject();
                row.addProperty("adv_msg", a.get("adv_msg").getAsString());
                row.addProperty("msg_id", a.get("msg_id").getAsString());
                row.addProperty("msg", "Select an advice or type one");
                out.add(row);
            }
        }
        return status(out, "No advice found");
    }

    static JsonObject send(Store s, Map<String, String> f) {
        Store.User sender = s.userByUid(f.get("send_id"));
        if (sender == null) {
            return AccountApi.fail("User not found");
        }
        if (s.deviceBySerial(f.get("rec_id")) == null) {
            return AccountApi.fail("Monitor not found");
        }
        String text = f.get("msg");
        if (text == null || text.trim().isEmpty()) {
            return AccountApi.fail("Message is empty");
        }
        Store.Message m = new Store.Message();
        m.id = s.newId();
        m.sendId = sender.uuid;
        m.recId = f.get("rec_id").trim();
        m.focusPara = f.get("focus_para");
        m.msg = text.trim();
        m.monitor = f.get("monitor");
        m.sentTime = now();
        for (String key : new String[]{"hr", "spo2", "ibp1", "ibp2", "nibp", "co2", "temp", "name", "bed", "pt_id"}) {
            m.vitals.put(key, f.get(key));
        }
        s.messages.add(m);
        JsonObject o = AccountApi.ok("Message sent");
        o.addProperty("msg_id", m.id);
        o.addProperty("sent_time", m.sentTime);
        o.addProperty("sender_name", sender.name);
        return o;
    }

    /** The viewer's sent messages, newest first, with their delivery, seen and ack states. */
    static JsonArray sent(Store s, String uid) {
        JsonArray out = new JsonArray();
        for (int i = s.messages.size() - 1; i >= 0; i--) {
            Store.Message m = s.messages.get(i);
            if (!m.sendId.equals(uid)) {
                continue;
            }
            Store.Device d = s.deviceBySerial(m.recId);
            JsonObject row = new JsonObject();
            row.addProperty("adv_msg", m.msg);
            row.addProperty("msg_id", m.id);
            row.addProperty("rec_name", d == null ? m.recId : d.name);
            row.addProperty("ack_val", m.ack);
            row.addProperty("monitor", m.monitor);
            row.addProperty("focus_para", m.focusPara);
            row.addProperty("delivered", m.delivered);
            row.addProperty("seen", m.seen);
            if (m.ack > 0) {
                row.addProperty("ack_time", m.ackTime);
            }
            out.add(row);
        }
        return status(out, "No message found");
    }

    /** Sets one state on every message of a comma-joined id list ("12,15," or "12"). */
    static JsonObject mark(Store s, String ids, String state, String done) {
        int marked = 0;
        for (String id : (ids == null ? "" : ids).split(",")) {
            for (Store.Message m : s.messages) {
                if (!m.id.equals(id.trim())) {
                    continue;
                }
                if ("delivered".equals(state)) {
                    m.delivered = 1;
                } else if ("seen".equals(state)) {
                    m.delivered = 1;
                    m.seen = 1;
                } else {
                    m.delivered = 1;
                    m.seen = 1;
                    m.ack = 1;
                    m.ackTime = now();
                }
                marked++;
            }
        }
        return marked == 0 ? AccountApi.fail("Message not found") : AccountApi.ok(done);
    }

    /** Element 0 of a list answer carries status and msg; an empty list is one failure row. */
    static JsonArray status(JsonArray rows, String emptyMsg) {
        if (rows.size() == 0) {
            rows.add(AccountApi.fail(emptyMsg));
        } else {
            rows.get(0).getAsJsonObject().addProperty("status", 1);
            if (!rows.get(0).getAsJsonObject().has("msg")) {
                rows.get(0).getAsJsonObject().addProperty("msg", "success");
            }
        }
        return rows;
    }

    /** Retrofit's Gson converter sends a String @Part as a JSON string: drop its quotes. */
    static String part(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value == null ? "" : value;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
