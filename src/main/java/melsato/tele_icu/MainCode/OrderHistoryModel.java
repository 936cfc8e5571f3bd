/*
 * Holds one row of the order-history response as Gson maps it: the order's details plus the status
 * and msg fields, which OrderHistory reads from the first row only.
 */
package melsato.tele_icu.MainCode;

public class OrderHistoryModel {

    /**
     * 1 means the list is valid, 0 means no list and msg should be shown; OrderHistory reads this
     * from the first element only.
     */
    public int status;
    /**
     * Read only when status is 0 in the history response; it has no setter, so Gson fills it from
     * JSON.
     */
    public String msg;
    public String orderId;
    public String uid;
    public String payableAmount;
    public String timeDays;
    public String appUsers;
    public String monitors;
    public String estimatedDueDate;
    public String orderDate;
    public String orderStatus;
    public String paymentType;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Getter and setter names use underscores while the fields are camel case; the fields
     * themselves are what Gson fills.
     */
    public String getOrder_id() {
        return orderId;
    }

    public void setOrder_id(String orderId) {
        this.orderId = orderId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPayable_amount() {
        return payableAmount;
    }

    public void setPayable_amount(String payableAmount) {
        this.payableAmount = payableAmount;
    }

    public String getTime_days() {
        return timeDays;
    }

    public void setTime_days(String timeDays) {
        this.timeDays = timeDays;
    }

    public String getApp_users() {
        return appUsers;
    }

    public void setApp_users(String appUsers) {
        this.appUsers = appUsers;
    }

    public String getMonitors() {
        return monitors;
    }

    public void setMonitors(String monitors) {
        this.monitors = monitors;
    }

    public String getEstimated_due_date() {
        return estimatedDueDate;
    }

    public void setEstimated_due_date(String estimatedDueDate) {
        this.estimatedDueDate = estimatedDueDate;
    }

    public String getOrder_date() {
        return orderDate;
    }

    public void setOrder_date(String orderDate) {
        this.orderDate = orderDate;
    }

    public String getOrder_status() {
        return orderStatus;
    }

    public void setOrder_status(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPayment_type() {
        return paymentType;
    }

    public void setPayment_type(String paymentType) {
        this.paymentType = paymentType;
    }

}
