package melsato.tele_icu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import melsato.standin.Store;
import melsato.tele_icu.MainCode.AddOn;
import melsato.tele_icu.MainCode.AppVars;
import melsato.tele_icu.MainCode.BankDetails;
import melsato.tele_icu.MainCode.CurrentPlan;
import melsato.tele_icu.MainCode.GraceActivity;
import melsato.tele_icu.MainCode.ManagePackage;
import melsato.tele_icu.MainCode.OrderHistory;
import melsato.tele_icu.MainCode.PackageApadter;
import melsato.tele_icu.MainCode.PaymentOnline;
import melsato.tele_icu.MainCode.RechargeDialog;
import melsato.tele_icu.MainCode.ThanksActivity;
import melsato.tele_icu.MainCode.TransactionAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Packages: buying a package by bank or online, add-on viewers, the
 * current plan and the order history with cancelling an initiated order, on the app's own screens
 * against the backend stand-in. Billing answers unpaid: orders stay "I", and only this test sets a
 * device's paid validity (Store.Device.validUntil).
 */
public class PackageTest extends AppTest {

    /**
     * Counter shared by all tests in the run; paired with a `nanoTime` suffix so that every call
     * to `device` gets a new serial.
     */
    private static int serialNo;

    /** A device account in the stand-in's store; the app is logged in as it. */
    private Store.Device device(long validUntil) {
        // For example, the third call at a `nanoTime` ending in 12345 gives "PKG3_12345".
        String serial = "PKG" + (++serialNo) + "_" + System.nanoTime() % 100000;
        Store.Device d = deviceAccount(serial);
        // The user behind the device supplies the `uuid` the app sends as its user id.
        Store.User u = backend.store.users.get(d.uid);
        d.validUntil = validUntil;
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Uses `commit` rather than `apply` so the preferences are written before any screen
        // starts. The same values then go into `AppVars` for code that reads the statics.
        app.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).edit()
                .putString("pref_device_serial", serial).putString("pref_user_id", u.uuid).commit();
        AppVars.DEVICE_SERIAL = serial;
        AppVars.USER_UID = u.uuid;
        return d;
    }

    private static long paidForDays(int days) {
        // The extra hour keeps at least `days` whole days left while the test runs. The add-on
        // test relies on this: 2 days and an hour is charged as 3 days.
        return System.currentTimeMillis() + days * Store.DAY + 3600000;
    }

    private Store.Order lastOrder() {
        // Locks the store the same way the direct endpoint calls below do. The caller must have
        // placed an order first, or index -1 is read.
        synchronized (backend.store) {
            return backend.store.orders.get(backend.store.orders.size() - 1);
        }
    }

    /** Lets a frame pass (the clock is moved on), so that lists re-laid out after new data show it. */
    private static void frame() {
        // Runs the main looper tasks that fall due within the next 20 ms.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    private static boolean frame(Activity shown) {
        frame();
        // Used inside wait conditions, so a condition holds only while the screen is still open.
        return !shown.isFinishing();
    }

    private static View view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** Picks a duration in ManagePackage's list by ticking its check box. */
    private static void tickDuration(final ManagePackage screen, final int position) throws Exception {
        // A RecyclerView binds holders only for rows near the visible area. Without this scroll,
        // `findViewHolderForAdapterPosition` stays null for far rows.
        screen.packageList.scrollToPosition(position);
        waitFor("durations listed", () -> {
            frame();
            RecyclerView.ViewHolder h = screen.packageList.findViewHolderForAdapterPosition(position);
            return h != null;
        });
        ((PackageApadter.ViewHolder) screen.packageList.findViewHolderForAdapterPosition(position)).checkBox.performClick();
        idle();
    }

    /** ManagePackage up to the net amount: viewers at spinner position, duration at list position. */
    private ManagePackage pricedPackage(int viewersPosition, int durationPosition) throws Exception {
        final ManagePackage screen = start(new Intent(), ManagePackage.class);
        // Both adapters being set is the sign that the package info has arrived.
        waitFor("package info", () -> screen.timeSpinner.getAdapter() != null && screen.packageList.getAdapter() != null);
        // `false` skips the animation; `idle` then lets the selection listener run before the
        // duration is ticked.
        screen.timeSpinner.setSelection(viewersPosition, false);
        idle();
        tickDuration(screen, durationPosition);
        // The payment section becomes visible only once a net amount has been worked out.
        waitFor("net amount", () -> frame(screen) && screen.paymentSection.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void buyByBankPlacesAnInitiatedOrderOnTwoDevices() throws Exception {
        // Each pair is {viewer spinner position, duration list position}; the first runs on an
        // unpaid device, the second on one with 2 days paid.
        for (int[] pick : new int[][]{{1, 1}, {3, 3}}) {
            Store.Device d = device(pick[0] == 1 ? 0 : paidForDays(2));
            long validBefore = d.validUntil;
            ManagePackage screen = pricedPackage(pick[0], pick[1]);
            String[] users = {"1", "2", "3", "5", "10"};
            // Per duration position: {base price, price per viewer}.
            int[][] prices = {{1000, 200}, {2700, 540}, {5000, 1000}, {9000, 1800}};
            // Pick {1,1}: users "2", so 2700 + 540 × 2 = 3780. Pick {3,3}: users "5", so 9000 +
            // 1800 × 5 = 18000.
            int amount = prices[pick[1]][0] + prices[pick[1]][1] * Integer.parseInt(users[pick[0]]);
            assertEquals("Rs " + amount, screen.netAmountView.getText().toString());
            assertEquals(users[pick[0]], screen.appUserView.getText().toString());

            screen.bankCard.performClick();
            Intent bank = waitForStarted(screen);
            assertEquals(BankDetails.class.getName(), bank.getComponent().getClassName());
            final BankDetails details = start(bank, BankDetails.class);
            assertTrue(texts(details.getWindow().getDecorView()).contains("Rs " + amount));
            // Proceeding is what places the order, so `lastOrder` is read only after the thanks
            // screen is reached.
            view(details, R.id.btn_proceed).performClick();
            Intent thanks = waitForStarted(details);
            assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
            ThanksActivity done = start(thanks, ThanksActivity.class);

            Store.Order order = lastOrder();
            assertTrue(texts(done.getWindow().getDecorView()).contains("Order ID: " + order.id));
            assertEquals(d.serial, order.serial);
            assertEquals("I", order.status);
            assertEquals("Bank", order.paymentType);
            assertEquals(amount, order.amount);
            // The order stays initiated, so the paid validity must not move.
            assertEquals(validBefore, d.validUntil);
        }
    }

    @Test
    public void onlinePaymentOpensThePaymentPageAndStaysUnpaid() throws Exception {
        Store.Device d = device(0);
        // Counted before the screen opens; the online path must add no order.
        int orders = backend.store.orders.size();
        ManagePackage screen = pricedPackage(0, 0);
        screen.onlineCard.performClick();
        Intent online = waitForStarted(screen);
        assertEquals(PaymentOnline.class.getName(), online.getComponent().getClassName());
        PaymentOnline page = start(online, PaymentOnline.class);
        WebView web = (WebView) view(page, R.id.webview_payment);
        assertEquals("https://test.instamojo.com/@demo_user/YOUR_PAYMENT_LINK_ID",
                Shadows.shadowOf(web).getLastLoadedUrl());
        assertEquals(orders, backend.store.orders.size());
        assertEquals(0, d.validUntil);
    }

    @Test
    public void noDurationPickedIsRefused() throws Exception {
        device(0);
        // Duration position 2 is ticked here, so ticking it again below leaves none.
        ManagePackage screen = pricedPackage(0, 2);
        // unticking the picked duration leaves none
        tickDuration(screen, 2);
        assertEquals("Please Select the package", lastToast());
    }

    @Test
    public void addOnViewersOnTwoPaidDevices() throws Exception {
        for (int pick : new int[]{1, 3}) {
            Store.Device d = device(paidForDays(pick == 1 ? 2 : 30));
            final AddOn screen = start(new Intent(), AddOn.class);
            final View section = view(screen, R.id.add_user_section);
            // The section must be visible and the existing viewer count loaded before a pick is
            // made.
            waitFor("viewer choices and current plan", () -> frame(screen) && section.getVisibility() == View.VISIBLE
                    && texts(view(screen, R.id.tv_app_user_existing)).equals("1|"));
            android.widget.Spinner spinner = (android.widget.Spinner) view(screen, R.id.spin_user);
            spinner.setSelection(pick, false);
            idle();
            final View payment = view(screen, R.id.payment_section);
            waitFor("add-on amount", () -> frame(screen) && payment.getVisibility() == View.VISIBLE);
            String users = pick == 1 ? "1" : "3";
            // The device was paid for 2 or 30 days plus an hour, which is charged as 3 or 31 days.
            long days = pick == 1 ? 3 : 31;
            // Pick 1: 7 × 3 × 1 = 21, so "Rs 21". Pick 3: 7 × 31 × 3 = 651.
            String amount = "Rs " + (7 * days * Integer.parseInt(users));
            assertEquals(amount + "|", texts(view(screen, R.id.tv_net_amount)));

            view(screen, R.id.card_bank).performClick();
            Intent bank = waitForStarted(screen);
            assertTrue(bank.getBooleanExtra("isAddOn", false));
            BankDetails details = start(bank, BankDetails.class);
            view(details, R.id.btn_proceed).performClick();
            Intent thanks = waitForStarted(details);
            assertEquals(ThanksActivity.class.getName(), thanks.getComponent().getClassName());
            Store.Order order = lastOrder();
            assertTrue(order.addOn);
            assertEquals(Integer.parseInt(users), order.appUsers);
            assertEquals("I", order.status);
            // The add-on order is only initiated, so the device's viewer count stays at 1.
            assertEquals(1, d.appUsers);
        }
    }

    @Test
    public void addOnWithoutAPaidPackIsRefused() throws Exception {
        device(0);
        final AddOn screen = start(new Intent(), AddOn.class);
        final View section = view(screen, R.id.add_user_section);
        waitFor("viewer choices", () -> section.getVisibility() == View.VISIBLE
                && texts(view(screen, R.id.tv_app_user_existing)).equals("1|"));
        ((android.widget.Spinner) view(screen, R.id.spin_user)).setSelection(2, false);
        waitFor("refusal", () -> frame(screen) && "No active package: buy a package before adding viewers".equals(lastToast()));
        assertEquals(View.GONE, view(screen, R.id.payment_section).getVisibility());
    }

    @Test
    public void currentPlanOfTwoDevices() throws Exception {
        Store.Device paid = device(paidForDays(10));
        // Set before the screen starts, so the plan screen loads 3.
        paid.appUsers = 3;
        final CurrentPlan plan = start(new Intent(), CurrentPlan.class);
        waitFor("plan", () -> texts(view(plan, R.id.tv_app_user_existing)).equals("3|"));
        // The date is formatted in the default time zone, as the screen's text is expected to
        // begin with it.
        assertTrue(texts(view(plan, R.id.tv_due_date_existing)).startsWith(
                new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(paid.validUntil))));

        // Logs the app in as a second, unpaid device; the first device's plan is no longer shown.
        device(0);
        final CurrentPlan unpaid = start(new Intent(), CurrentPlan.class);
        waitFor("plan", () -> texts(view(unpaid, R.id.tv_app_user_existing)).equals("1|"));
        assertEquals("|", texts(view(unpaid, R.id.tv_due_date_existing)));
    }

    @Test
    public void orderHistoryCancelsAnInitiatedOrder() throws Exception {
        Store.Device d = device(0);
        // The same fields the package screen sends, posted straight to the endpoint twice to give
        // two orders without driving the UI.
        Map<String, String> form = new HashMap<>();
        form.put("app_users", "2");
        form.put("monitor_val", "1");
        form.put("time_slot", "1");
        form.put("uid", d.uid);
        form.put("serial", d.serial);
        form.put("payment_type", "Bank");
        for (int i = 0; i < 2; i++) {
            synchronized (backend.store) {
                backend.endpoints.get("package/place_new_order").answer(form);
            }
        }
        final Store.Order newest = lastOrder();
        final OrderHistory history = start(new Intent(), OrderHistory.class);
        waitFor("two orders listed", () -> frame(history) && history.recyclerView.getAdapter() != null
                && history.recyclerView.getAdapter().getItemCount() == 2
                && history.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // Position 0 must hold the newest order, as the assertion after it checks.
        TransactionAdapter.ViewHolder row = (TransactionAdapter.ViewHolder) history.recyclerView.findViewHolderForAdapterPosition(0);
        assertTrue(texts(row.itemView).contains(newest.id));
        assertTrue(texts(row.itemView).contains("INITIATED"));
        row.itemView.findViewById(R.id.btn_cancel).performClick();
        assertTrue(history.cancelDialog.isShowing());
        history.btnYes.performClick();
        // Waits for both the store's status code and the row's redrawn text, since the list
        // refreshes after the backend answers.
        waitFor("order cancelled", () -> frame(history) && "CD".equals(newest.status)
                && history.recyclerView.findViewHolderForAdapterPosition(0) != null
                && texts(history.recyclerView.findViewHolderForAdapterPosition(0).itemView).contains("CANCELLED"));
        assertEquals("Order " + newest.id + " cancelled", lastToast());
        View cancelled = history.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel);
        // A cancelled order offers no further cancel button.
        assertFalse(cancelled.getVisibility() == View.VISIBLE);
    }

    @Test
    public void rechargeReminderStartedByTheHostShowsTheDaysLeft() throws Exception {
        // Set before the screen starts, since the dialog reads it when it opens.
        AppVars.DaysLeft = 2;
        RechargeDialog reminder = start(new Intent(), RechargeDialog.class);
        assertTrue(reminder.dialog.isShowing());
        assertEquals("Days Pending 2", reminder.daysPendingView.getText().toString());
        reminder.cancelButton.performClick();
        assertFalse(reminder.dialog.isShowing());
    }

    @Test
    public void graceIsGrantedOnlyAfterAPaidPackExpired() throws Exception {
        // Paid validity that ended a day ago, which makes the device eligible for grace.
        Store.Device expired = device(System.currentTimeMillis() - Store.DAY);
        long paidTill = expired.validUntil;
        final GraceActivity granted = start(new Intent(), GraceActivity.class);
        waitFor("grace answer", () -> texts(view(granted, R.id.txt_grace_days)).startsWith("Grace days: 3"));
        assertEquals("Grace period of 3 days granted|", texts(view(granted, R.id.txt_grace_msg)));
        // Grace leaves the paid validity alone; it is recorded separately in `graceCount` and
        // `graceUntil`.
        assertEquals(paidTill, expired.validUntil);
        assertEquals(1, expired.graceCount);
        // A 3-day grace from now must end more than 2 days ahead.
        assertTrue(expired.graceUntil > System.currentTimeMillis() + 2 * Store.DAY);

        // A device that never paid must get no grace, so both fields stay 0.
        Store.Device unpaid = device(0);
        final GraceActivity refused = start(new Intent(), GraceActivity.class);
        waitFor("grace answer", () -> texts(view(refused, R.id.txt_grace_msg)).startsWith("No package paid yet"));
        assertEquals(0, unpaid.validUntil);
        assertEquals(0, unpaid.graceUntil);
    }
}
