/*
 * Describes the package-options response as Gson maps it: a top-level int status and four lists
 * for durations, app-user counts, monitor counts and the current pack. PackageApadter reads and
 * writes only the duration entries, through their selection flag. Each nested bean has public
 * fields with snake-case accessors.
 */
package melsato.tele_icu.MainCode;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PackageModel {

    /**
     * Top-level status is an int and has no setter, unlike the nested status values, which are
     * strings.
     */
    public int status;
    /**
     * Duration options shown by PackageApadter; the adapter rewrites each entry's selection flag
     * in place.
     */
    public List<TimeArrayBean> timeArray;
    public List<AppUsersArrayBean> appUsersArray;
    public List<MonitorArrayBean> monitorArray;
    public List<PackArrayBean> packArray;

    public List<TimeArrayBean> getTime_array() {
        return timeArray;
    }

    public void setTime_array(List<TimeArrayBean> time_array) {
        this.timeArray = time_array;
    }

    public List<AppUsersArrayBean> getApp_users_array() {
        return appUsersArray;
    }

    public void setApp_users_array(List<AppUsersArrayBean> app_users_array) {
        this.appUsersArray = app_users_array;
    }

    public List<MonitorArrayBean> getMonitor_array() {
        return monitorArray;
    }

    public void setMonitor_array(List<MonitorArrayBean> monitor_array) {
        this.monitorArray = monitor_array;
    }

    public int getStatus() {
        return status;
    }

    public List<PackArrayBean> getCurrent_pack_array() {
        return packArray;
    }

    public void setCurrent_pack_array(List<PackArrayBean> current_pack_array) {
        this.packArray = current_pack_array;
    }

    /**
     * One duration option: timeValue is the number shown before " Days", timeString is the
     * checkbox text, and isSelected is the selection flag the adapter writes.
     */
    public static class TimeArrayBean {
        public String timeValue;
        public String timeString;
        public String slot;
        public int status;
        /**
         * A boxed Boolean, so it stays null until set; the adapter unboxes it when binding, so it
         * must be set before the list is shown.
         */
        public Boolean isSelected;

        public Boolean getIs_selected() {
            return isSelected;
        }

        public void setIs_selected(Boolean is_selected) {
            this.isSelected = is_selected;
        }

        public String getTime_value() {
            return timeValue;
        }

        public void setTime_value(String time_value) {
            this.timeValue = time_value;
        }

        public String getTime_string() {
            return timeString;
        }

        public void setTime_string(String time_string) {
            this.timeString = time_string;
        }

        public String getSlot() {
            return slot;
        }

        public void setSlot(String slot) {
            this.slot = slot;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    public static class AppUsersArrayBean {

        public String appUsers;
        /**
         * Gson reads and writes the JSON key "status" into this String field; the top-level status
         * is an int instead.
         */
        @SerializedName("status")
        public String statusX;

        /**
         * The only bean here with an argument constructor, so it can be built in code as well as
         * by Gson.
         */
        public AppUsersArrayBean(String app_users, String statusX) {
            this.appUsers = app_users;
            this.statusX = statusX;
        }

        public String getApp_users() {
            return appUsers;
        }

        public void setApp_users(String app_users) {
            this.appUsers = app_users;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }

    public static class MonitorArrayBean {

        public String monitorSlot;
        public String monitorValue;
        public String monitorString;
        /**
         * Same mapping as in AppUsersArrayBean: the JSON key "status" fills the String statusX.
         */
        @SerializedName("status")
        public String statusX;

        public String getMonitor_value() {
            return monitorValue;
        }

        public void setMonitor_value(String monitor_value) {
            this.monitorValue = monitor_value;
        }

        public String getMonitor_string() {
            return monitorString;
        }

        public void setMonitor_string(String monitor_string) {
            this.monitorString = monitor_string;
        }

        public String getMonitor_slot() {
            return monitorSlot;
        }

        public void setMonitor_slot(String monitor_slot) {
            this.monitorSlot = monitor_slot;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }

    /**
     * The current pack: device serial, counts, amount paid, validity and grace values, all held as
     * strings, with its status mapped from the JSON key "status".
     */
    public static class PackArrayBean {

        public String deviceSerial;
        public String monitors;
        public String appUsers;
        public String paidAmount;
        public String appValidity;
        public String graceCount;
        public String graceDays;
        @SerializedName("status")
        public String statusX;

        public String getDevice_serial() {
            return deviceSerial;
        }

        public void setDevice_serial(String device_serial) {
            this.deviceSerial = device_serial;
        }

        public String getMonitors() {
            return monitors;
        }

        public void setMonitors(String monitors) {
            this.monitors = monitors;
        }

        public String getApp_users() {
            return appUsers;
        }

        public void setApp_users(String app_users) {
            this.appUsers = app_users;
        }

        public String getApp_validity() {
            return appValidity;
        }

        public void setApp_validity(String app_validity) {
            this.appValidity = app_validity;
        }

        public String getGrace_days() {
            return graceDays;
        }

        public void setGrace_days(String grace_days) {
            this.graceDays = grace_days;
        }

        public String getGrace_count() {
            return graceCount;
        }

        public void setGrace_count(String grace_count) {
            this.graceCount = grace_count;
        }

        public String getPaid_amount() {
            return paidAmount;
        }

        public void setPaid_amount(String paid_amount) {
            this.paidAmount = paid_amount;
        }

        public String getStatusX() {
            return statusX;
        }

        public void setStatusX(String statusX) {
            this.statusX = statusX;
        }
    }
}
