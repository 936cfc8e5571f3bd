/*
 * Backend stand-in (see Backend): user/is_blocked, which the app asks before it streams
 * (NewMonitorUI.CmsStartTask) and on its home screen (MainActivity). Answered from the Store's
 * device: its block and KYC flags, and whether its pack is still valid. A device with no paid pack
 * (validUntil 0) is expired; this endpoint never changes validUntil.
 */
package melsato.standin;

import com.google.gson.JsonObject;

public class StreamApi {

    static void register(Backend b) {
        final Store s = b.store;
        b.endpoints.put("user/is_blocked", f -> {
            Store.Device d = s.deviceBySerial(f.get("device_serial"));
            if (d == null) {
                return AccountApi.fail("device not found");
            }
            long now = System.currentTimeMillis();
            long remaining = d.validUntil == 0 ? -1 : Math.floorDiv(d.validUntil - now, Store.DAY);
            JsonObject o = AccountApi.ok("Device status");
            o.addProperty("is_blocked", d.blocked);
            o.addProperty("is_expired", d.validUntil <= now ? "Y" : "N");
            o.addProperty("is_kyc_verified", d.kycVerified);
            o.addProperty("kyc_block_reason", d.kycBlockReason);
            o.addProperty("block_reason", d.blockReason);
            o.addProperty("remaining_days", String.valueOf(remaining));
            o.addProperty("app_validity", AccountApi.validity(d));
            o.addProperty("latest_version", s.latestVersion);
            o.addProperty("version_code", s.versionCode);
            o.addProperty("update_need", s.updateNeed);
            o.addProperty("update_info", s.updateInfo);
            return o;
        });
    }
}
