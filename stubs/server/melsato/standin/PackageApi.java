/*
 * Backend stand-in (see Backend): packages and orders, the billing side. Prices come from the
 * "packages" table of standin-data.json; devices, orders and graces from the Store. It answers
 * unpaid: an order stays initiated ("I") and nothing here marks a pack paid or adds paid days
 * (Device.validUntil is only read; only test code sets it). A grace period is kept apart in
 * Device.graceUntil and is granted only after a paid pack has expired.
 */
package melsato.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PackageApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("package/fetch_pack_info", f -> packInfo(s, f));
        b.endpoints.put("package/cal_net_amount", f -> netAmount(s, f));
        b.endpoints.put("package/calc_addon_order", f -> addOnAmount(s, f));
        b.endpoints.put("package/current_package", f -> currentPackage(s, f));
        b.endpoints.put("package/place_new_order", f -> placeNewOrder(s, f));
        b.endpoints.put("package/place_addon_order", f -> placeAddOnOrder(s, f));
        b.endpoints.put("package/order_history", f -> orderHistory(s, f));
        b.endpoints.put("package/cancel_order", f -> cancelOrder(s, f));
        b.endpoints.put("package/request_grace", f -> requestGrace(s, f));
    }

    static JsonObject table(Store s) {
        return s.data.getAsJsonObject("packages");
    }

    /** The price row of a duration slot, or null. */
    static JsonObject slot(Store s, String slot) {
        for (JsonElement e : table(s).getAsJsonArray("timeArray")) {
            if (e.getAsJsonObject().get("slot").getAsString().equals(slot)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A positive count from a form field, or 0 when it is missing or not a number. */
    static int count(String value) {
        try {
            return Math.max(0, Integer.parseInt(value.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String dateTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** Duration price with one monitor plus each remote viewer's price for that duration. */
    static int price(JsonObject slot, int users) {
        return slot.get("price").getAsInt() + slot.get("viewerPrice").getAsInt() * users;
    }

    /** A renewal starts where the paid pack ends, or now when it has ended or was never paid. */
    static long dueAfterRenewal(Store.Device d, JsonObject slot) {
        return Math.max(System.currentTimeMillis(), d.validUntil) + slot.get("timeValue").getAsLong() * Store.DAY;
    }

    /** Paid days left, rounded up; 0 when the pack has ended or was never paid. */
    static long daysLeft(Store.Device d) {
        long left = d.validUntil - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + Store.DAY - 1) / Store.DAY;
    }

    static int addOnPrice(Store s, Store.Device d, int users) {
        return (int) (table(s).get("addonViewerPerDay").getAsInt() * daysLeft(d) * users);
    }

    /** Sum of the device's completed orders (none complete here unless a test says so). */
    static int paidAmount(Store s, Store.Device d) {
        int sum = 0;
        for (Store.Order o : s.orders) {
            if (d.serial.equals(o.serial) && "C".equals(o.status)) {
                sum += o.amount;
            }
        }
        return sum;
    }

    /** Keys are PackageModel's field names, as default Gson reads them. */
    static JsonObject packInfo(Store s, Map<String, String> f) {
        JsonObject t = table(s);
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        JsonArray times = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("timeArray")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject time = new JsonObject();
            time.addProperty("timeValue", row.get("timeValue").getAsString());
            time.addProperty("timeString", row.get("timeString").getAsString());
            time.addProperty("slot", row.get("slot").getAsString());
            time.addProperty("status", 1);
            time.addProperty("isSelected", false);
            times.add(time);
        }
        o.add("timeArray", times);
        JsonArray users = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("appUsersArray")) {
            JsonObject user = new JsonObject();
            user.addProperty("appUsers", e.getAsString());
            user.addProperty("status", "1");
            users.add(user);
        }
        o.add("appUsersArray", users);
        JsonArray monitors = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("monitorArray")) {
            JsonObject monitor = e.getAsJsonObject().deepCopy();
            monitor.addProperty("status", "1");
            monitors.add(monitor);
        }
        o.add("monitorArray", monitors);
        JsonArray packs = new JsonArray();
        Store.Device d = s.deviceBySerial(f.containsKey("serial") ? f.get("serial") : f.get("device_serial"));
        if (d != null) {
            JsonObject pack = new JsonObject();
            pack.addProperty("deviceSerial", d.serial);
            pack.addProperty("monitors", String.valueOf(d.monitors));
            pack.addProperty("appUsers", String.valueOf(d.appUsers));
            pack.addProperty("paidAmount", String.valueOf(paidAmount(s, d)));
            pack.addProperty("appValidity", AccountApi.validity(d));
            pack.addProperty("graceCount", String.valueOf(d.graceCount));
            pack.addProperty("graceDays", t.get("graceDays").getAsString());
            pack.addProperty("status", "1");
            packs.add(pack);
        }
        o.add("packArray", packs);
        return o;
    }

    static JsonObject netAmount(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("device_serial"));
        if (d == null) {
            return AccountApi.fail("Device not registered");
        }
        JsonObject slot = slot(s, f.get("time_slot"));
        if (slot == null) {
            return AccountApi.fail("Please select the package");
        }
        int users = count(f.get("app_users"));
        if (users < 1) {
            return AccountApi.fail("Please Select Number of Remote Viewers");
        }
        JsonObject o = AccountApi.ok("Net amount calculated");
        o.addProperty("net_amount", String.valueOf(price(slot, users)));
        o.addProperty("next_estimated_app_due", dateTime(dueAfterRenewal(d, slot)));
        o.addProperty("app_users", String.valueOf(users));
        return o;
    }

    static JsonObject addOnAmount(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("serial"));
        if (d == null) {
            return AccountApi.fail("Device not registered");
        }
        int users = count(f.get("new_app_users"));
        if (users < 1) {
            return AccountApi.fail("Please Select Number of Remote Viewers");
        }
        if (daysLeft(d) == 0) {
            return AccountApi.fail("No active package: buy a package before adding viewers");
        }
        JsonObject o = AccountApi.ok("Add-on amount calculated");
        o.addProperty("net_amount", String.valueOf(addOnPrice(s, d, users)));
        o.addProperty("existing_app_users", String.valueOf(d.appUsers));
        o.addProperty("package_expiry", dateTime(d.validUntil));
        return o;
    }

    /** The app's list convention: an array whose element 0 carries status and msg. */
    static JsonArray currentPackage(Store s, Map<String, String> f) {
        JsonArray out = new JsonArray();
        Store.Device d = s.deviceBySerial(f.get("serial"));
        if (d == null) {
            out.add(AccountApi.fail("Device not registered"));
            return out;
        }
        JsonObject o = AccountApi.ok("Current package");
        o.addProperty("app_validity", AccountApi.validity(d));
        o.addProperty("app_users", String.valueOf(d.appUsers));
        o.addProperty("monitors", String.valueOf(d.monitors));
        o.addProperty("paid_amount", String.valueOf(paidAmount(s, d)));
        out.add(o);
        return out;
    }

    static Store.Order newOrder(Store s, Store.Device d, Map<String, String> f, int users) {
        Store.Order order = new Store.Order();
        order.id = s.newId();
        order.uid = f.get("uid");
        order.serial = d.serial;
        order.paymentType = f.get("payment_type");
        order.date = dateTime(System.currentTimeMillis());
        order.appUsers = users;
        return order;
    }

    static JsonObject placed(Store s, Store.Order order) {
        s.orders.add(order);
        JsonObject o = AccountApi.ok("Order " + order.id + " placed. Transfer Rs " + order.amount
                + " to the bank account quoting this order id; the " + (order.addOn ? "viewers are added" : "package is renewed")
                + " once the payment is received.");
        o.addProperty("order_id", order.id);
        return o;
    }

    static JsonObject placeNewOrder(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("serial"));
        if (d == null) {
            return AccountApi.fail("Device not registered");
        }
        if (s.userByUid(f.get("uid")) == null) {
            return AccountApi.fail("User not found");
        }
        JsonObject slot = slot(s, f.get("time_slot"));
        if (slot == null) {
            return AccountApi.fail("Please select the package");
        }
        int users = count(f.get("app_users"));
        if (users < 1) {
            return AccountApi.fail("Please Select Number of Remote Viewers");
        }
        Store.Order order = newOrder(s, d, f, users);
        order.amount = price(slot, users);
        order.timeDays = slot.get("timeValue").getAsInt();
        order.monitors = Math.max(1, count(f.get("monitor_val")));
        order.dueDate = dateTime(dueAfterRenewal(d, slot));
        return placed(s, order);
    }

    static JsonObject placeAddOnOrder(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("serial"));
        if (d == null) {
            return AccountApi.fail("Device not registered");
        }
        if (s.userByUid(f.get("uid")) == null) {
            return AccountApi.fail("User not found");
        }
        int users = count(f.get("new_app_users"));
        if (users < 1) {
            return AccountApi.fail("Please Select Number of Remote Viewers");
        }
        if (daysLeft(d) == 0) {
            return AccountApi.fail("No active package: buy a package before adding viewers");
        }
        Store.Order order = newOrder(s, d, f, users);
        order.addOn = true;
        order.amount = addOnPrice(s, d, users);
        order.timeDays = (int) daysLeft(d);
        order.monitors = d.monitors;
        order.dueDate = dateTime(d.validUntil);
        return placed(s, order);
    }

    /** Keys are OrderHistoryModel's field names; newest order first. */
    static JsonArray orderHistory(Store s, Map<String, String> f) {
        JsonArray out = new JsonArray();
        String uid = f.get("user_id");
        for (int i = s.orders.size() - 1; i >= 0; i--) {
            Store.Order order = s.orders.get(i);
            if (order.uid == null || !order.uid.equals(uid)) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderId", order.id);
            o.addProperty("uid", order.uid);
            o.addProperty("payableAmount", String.valueOf(order.amount));
            o.addProperty("timeDays", String.valueOf(order.timeDays));
            o.addProperty("appUsers", String.valueOf(order.appUsers));
            o.addProperty("monitors", String.valueOf(order.monitors));
            o.addProperty("estimatedDueDate", order.dueDate);
            o.addProperty("orderDate", order.date);
            o.addProperty("orderStatus", order.status);
            o.addProperty("paymentType", order.paymentType);
            out.add(o);
        }
        if (out.size() == 0) {
            out.add(AccountApi.fail("No orders found"));
        } else {
            out.get(0).getAsJsonObject().addProperty("status", 1);
            out.get(0).getAsJsonObject().addProperty("msg", "success");
        }
        return out;
    }

    static JsonObject cancelOrder(Store s, Map<String, String> f) {
        for (Store.Order order : s.orders) {
            if (order.id.equals(f.get("order_id"))) {
                if (!"I".equals(order.status)) {
                    return AccountApi.fail("Only an initiated order can be cancelled");
                }
                order.status = "CD";
                return AccountApi.ok("Order " + order.id + " cancelled");
            }
        }
        return AccountApi.fail("Order not found");
    }

    /**
     * Grace: "graceDays" days from now, at most "graceLimit" times per device (Device.graceCount
     * counts the graces taken), only while a paid pack has expired and no grace is running. It is
     * kept in Device.graceUntil; validUntil (the paid validity) is left alone.
     */
    static JsonObject requestGrace(Store s, Map<String, String> f) {
        Store.Device d = s.deviceBySerial(f.get("device_serial"));
        if (d == null) {
            return AccountApi.fail("Device not registered");
        }
        long now = System.currentTimeMillis();
        if (d.validUntil == 0) {
            return AccountApi.fail("No package paid yet: a grace period is given only after a paid package expires");
        }
        if (d.validUntil > now) {
            return AccountApi.fail("Your package is valid till " + date(d.validUntil) + ": no grace period needed");
        }
        if (d.graceUntil > now) {
            return AccountApi.fail("Grace period already running till " + date(d.graceUntil));
        }
        int limit = table(s).get("graceLimit").getAsInt();
        if (d.graceCount >= limit) {
            return AccountApi.fail("All " + limit + " grace periods of this package are used: please recharge");
        }
        int days = table(s).get("graceDays").getAsInt();
        d.graceCount++;
        d.graceUntil = now + days * Store.DAY;
        JsonObject o = AccountApi.ok("Grace period of " + days + " days granted");
        o.addProperty("grace_days", String.valueOf(days));
        o.addProperty("app_validity", date(d.graceUntil));
        return o;
    }
}
