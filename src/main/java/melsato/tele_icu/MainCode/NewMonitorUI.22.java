package melsato.tele_icu.MainCode;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import melsato.tele_icu.Adapters.ListAdapterNewMsg;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelNotification;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.MultipartUtility;
import com.crashlytics.android.Crashlytics;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {
    public DateFormat timeFormat;
    public Date currentDate;

    public final int[] lineOffsets = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public int blinkMask = 0b001111;

    public Paint paint;
    public Dialog alertDialog, alertDialog2;

    public LinearLayout bottomLayout, contentLayout;
    public Button adviceSendButton, adviceCloseButton;

    public Button acknowledgeButton;

    public static String MAINKEY;
    public String tokenId;
    public ArrayList<ModelSets> modelSets;
    public ArrayList<ModelSets> ibpSetsD;
    public ArrayList<ModelNotification> notificationList;

    public BroadcastReceiver receiver;

    public CheckBox alarmCheckBox;
    public TextView dateText;

    public TextView isoText;
    public Spinner connectSpinner;

    /**
     * Inner service bound to this activity instance. Its binder comes from getBinder on the outer
     * class.
     */
    public class MyServiceNew extends Service {
        @Nullable
        @Override
        public IBinder onBind(Intent intent) {
            return NewMonitorUI.getBinder(NewMonitorUI.this);
        }

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            // The application context is stored before the receiver is registered.
            NewMonitorUI.setContext(NewMonitorUI.this, NewMonitorUI.this.getApplicationContext());
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AppCons.LIVE_STREAMING_ON);
            // Registers the outer receiver for LIVE_STREAMING_ON. This runs on every start
            // command, not once.
            registerReceiver(receiver, intentFilter);
            return super.onStartCommand(intent, flags, startId);
        }
    }

    public class MyBinderNew extends Binder {
        /**
         * Returns the enclosing activity, not the service.
         */
        public NewMonitorUI getService() {
            return NewMonitorUI.this;
        }
    }

    /**
     * Fetches push tokens for AppVars.USER_UID and fills notificationList. The result status goes
     * to AppVars.SERVER_STATUS.
     */
    public class FetchNotificationToken extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public String doInBackground(String... strings) {
            // The inner catch handles network failures and the outer one a null id or session.
            // Both cancel the task, and after cancel(true) AsyncTask calls onCancelled instead of
            // onPostExecute. In either case response stays empty and is still parsed below.
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/token/fetch_token", "UTF-8");
                    multipartUtility.addFormField("user_id", AppVars.USER_UID);
                    Log.e(getLogTag(), "UserId-->" + AppVars.USER_UID + "---length-->" + AppVars.USER_UID.length() + " Token" + NewMonitorUI.getSession(NewMonitorUI.this).getTokenId());

                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            Log.e("strResponse-fetchToken", response);
            // An empty or malformed body makes the parser return -1. Callers treat anything other
            // than 0 or 1 as a technical failure.
            AppVars.SERVER_STATUS = parseTokenResponse(response);
            return response;
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public final int parseTokenResponse(String strResponse) {

            // Stays -1 when the body is not JSON or has no status.
            int status = -1;
            try {
                JSONObject jsonObject = new JSONObject(strResponse);
                status = jsonObject.getInt("status");

                if (status == 1) {
                    JSONArray jsonArray = jsonObject.getJSONArray("tokens");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject sub = jsonArray.getJSONObject(i);

                        // tokenId is overwritten on each entry, so after the loop it holds the
                        // last token in the array.
                        tokenId = sub.getString("token");
                        AppVars.userId = sub.getString("user_id");
                        AppVars.mobNumber = sub.getString("mob");

                        ModelNotification notification = new ModelNotification();
                        notification.setTokenId(tokenId);
                        notification.setUserId(AppVars.userId);
                        notification.setMobNum(AppVars.mobNumber);

                        // Entries are appended and the list is not cleared here, so each
                        // successful fetch adds its tokens again.
                        notificationList.add(notification);
                        Log.e(getLogTag(), "lenghList-newMoniter" + notificationList.size());
                    }

                } else if (status == 0) {
                    // On status 0 the server text is kept for display; tokens are left untouched.
                    AppVars.SERVER_MSG = jsonObject.getString("msg");
                }
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "Exception " + e.toString());
                e.printStackTrace();
            }
            return status;
        }
    }

    /**
     * Checks device registration by serial and loads the remaining time. onPostExecute then
     * decides whether to show recharge or session-expiry prompts.
     */
    public class FetchDeviceInfo extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            // The session is created on the UI thread before the request, because onPostExecute
            // reads it through getSession.
            NewMonitorUI.setSession(NewMonitorUI.this, new SessionManagment(NewMonitorUI.getActivityContext(NewMonitorUI.this)));
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/extra/check_device_register?check_device_register", "UTF-8");
                    multipartUtility.addFormField("device_serial", AppVars.DEVICE_SERIAL);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag(), "strResponse-->" + response);
                AppVars.SERVER_STATUS = parseDeviceInfo(response);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException-->" + e.toString());
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            if (AppVars.SERVER_STATUS == 1) {
                // Stores the server countdown in the session first, then reads the offline copies
                // back from it. Swapping these steps would load the previous values.
                NewMonitorUI.getSession(NewMonitorUI.this).setServerTime(AppVars.MinutsLeft, AppVars.HourLeft, AppVars.DaysLeft);

                AppVars.offDaysLeft = NewMonitorUI.getSession(NewMonitorUI.this).getDaysServer();
                AppVars.offMunutesLeft = NewMonitorUI.getSession(NewMonitorUI.this).getMinuteServer();
                AppVars.offHourLeft = NewMonitorUI.getSession(NewMonitorUI.this).getHourServer();

                Log.e(getLogTag(), "MinutFromServer-->" + AppVars.MinutsLeft + " HourLeft-->" + " " + AppVars.HourLeft + " DaysLeft-->" + AppVars.DaysLeft);

                // For integer days this branch is hit only at exactly 2 days left. It fires when
                // the minute count is a multiple of 300, e.g. 600.
                if (AppVars.DaysLeft <= 2 && AppVars.DaysLeft > 1) {
                    Log.e(getLogTag(), "ReachHere--> day5to2");
                    if (((AppVars.MinutsLeft % 300) == 0)) {
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }
                // This branch fires when the minute count is a multiple of 100, including 0. Zero
                // or negative days also meet this test, so it and the day-0 branch below can both
                // run in one pass. Each call is preceded by an isShowing check.
                if (AppVars.DaysLeft <= 1) {
                    Log.e(getLogTag(), "ReachHere--> day1");
                    if ((AppVars.MinutsLeft % 100) == 0) {
                        Log.e(getLogTag(), "PerSecond--> Min" + AppVars.MinutsLeft);
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                if (AppVars.DaysLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0");
                    if ((AppVars.MinutsLeft % 100) == 0) {
                        Log.e(getLogTag(), "OpenCallRechargeDialog");
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }

                    // Under one hour and under five minutes, the hours-left flag is raised and the
                    // recharge dialog is requested regardless of the minute multiple.
                    if ((AppVars.HourLeft < 1 && AppVars.MinutsLeft < 5)) {
                        Log.e(getLogTag(), "ReachHere--> hour1");
                        AppVars.isHoursLeft = true;
                        if (!NewMonitorUI.getRechargeDialog(NewMonitorUI.this).isShowing()) {
                            callRechargeDialog();
                        }
                    }
                }

                // With no days or hours left, the session is expired only when both flags are "Y"
                // (case-insensitive) and the current time is after the 10:00 parse. If timeFormat
                // cannot parse "10:00", expiry is skipped.
                if (AppVars.DaysLeft <= 0 && AppVars.HourLeft <= 0) {
                    Log.e(getLogTag(), "ReachHere--> day0session-->");
                    AppVars.isHoursLeft = true;

                    if (AppVars.IS_PACK_EXPIRED.equalsIgnoreCase("Y") && AppVars.IS_HOME_CARE.equalsIgnoreCase("Y")) {
                        try {
                            if (currentDate.after(timeFormat.parse("10:00"))) {
                                callSessionExpire();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                // Status 0 shows the server message. Any other value, such as -1 from a failed
                // parse, shows the generic error.
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
        }

        /**
         * A missing or non-integer status throws JSONException to the caller.
         */
        public final int parseDeviceInfo(String s) throws JSONException {

            JSONObject jsonObject = new JSONObject(s);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                // The countdown fields arrive as strings and are converted with Integer.parseInt.
                AppVars.DaysLeft = Integer.parseInt(jsonObject.getString("days_left"));
                AppVars.MinutsLeft = Integer.parseInt(jsonObject.getString("minute_left"));
                AppVars.HourLeft = Integer.parseInt(jsonObject.getString("hour_left"));
                AppVars.SecondLeft = Integer.parseInt(jsonObject.getString("second_left"));
                String appValidity = jsonObject.getString("app_validity");
                AppVars.AppValidity = appValidity;
                // The serial the server returns is stored separately from the DEVICE_SERIAL that
                // was sent.
                String DeviceSerial = jsonObject.getString("device_serial");
                AppVars.DeviceSerial = DeviceSerial;
            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }
    }

    public class SendNotification extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... strings) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://fcm.googleapis.com/fcm/send", "UTF-8");
                    Log.e(getLogTag(), "tokenid-->" + tokenId);
                    multipartUtility.addFormField("Content-Type", "application/json; charset=utf-8");
                    multipartUtility.addFormField("authorization", AppCons.FCM_AUTH_KEY);
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag(), "strResponseNotification-->" + response);
                AppVars.SERVER_STATUS = parseNotificationResult(response);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONExceptionNotificationId-->" + e.toString());
            }
            return response;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("TAG", s);
        }

        public final int parseNotificationResult(String s) throws JSONException {
            JSONObject root = null;
            try {
                root = new JSONObject();
                root.put("to", MAINKEY);
                JSONObject notification = new JSONObject();
                notification.put("title", "Telemonitor");
                notification.put("body", "Telemonitor Device");
                notification.put("click_action", "NewMonitorUI");
                root.put("notification", notification);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            AppVars.SERVER_MSG = root.getString("success");
            int status = -1;
            return status;
        }
    }

    /**
     * Reports every message in AppVars.msgList as seen, with no selection filter.
     */
    public class MarkMessagesSeenTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public MarkMessagesSeenTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/msg_seen", "UTF-8");
                    String msgId = "";
                    // Builds a comma-joined id list with a trailing comma, e.g. ids 12 and 15 give
                    // "12,15,". An empty msgList sends an empty string.
                    for (int pos = 0; pos < AppVars.msgList.size(); pos++) {
                        msgId += AppVars.msgList.get(pos).getMsgId() + ",";
                    }
                    multipartUtility.addFormField("msg_id", msgId);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse seen-- ", response);
                AppVars.SERVER_STATUS = parseSeenResponse(response);

            } catch (JSONException e) {

                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        /**
         * Status 1 and 0 both store the server message. Other values leave SERVER_MSG unchanged.
         */
        public final int parseSeenResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

        }
    }

    public class MarkMessageDeliveredTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public MarkMessageDeliveredTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/msg_delivery", "UTF-8");
                    // The caller must pass the message id as the first execute argument.
                    multipartUtility.addFormField("msg_id", params[0]);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse delivery-- ", response);
                AppVars.SERVER_STATUS = parseDeliveryResponse(response);

            } catch (JSONException e) {

                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        public final int parseDeliveryResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

        }
    }

    /**
     * Posts the ids of selected messages to ack_msg, then prunes the local list when the server
     * replies with status 1.
     */
    public class AcknowledgeMessagesTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        public AcknowledgeMessagesTask() {}

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    MultipartUtility multipartUtility = new MultipartUtility("https://server.example/single-room-chat/rest/message/ack_msg", "UTF-8");
                    String msgId = "";
                    // Only messages with a selection above 0 are sent. With none selected, msg_id
                    // is posted as an empty string.
                    for (int pos = 0; pos < AppVars.msgList.size(); pos++) {
                        Log.e(getLogTag() + " selection1 ", AppVars.msgList.get(pos).getSelection() + "");
                        if (AppVars.msgList.get(pos).getSelection() > 0)
                            msgId += AppVars.msgList.get(pos).getMsgId() + ",";
                    }
                    Log.e(getLogTag() + " msgId-- " , msgId + " --");
                    multipartUtility.addFormField("msg_id", msgId);
                    multipartUtility.addFormField("extra", "extra");
                    response = multipartUtility.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);
                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException e) {
                Crashlytics.logException(e);
                cancel(true);
            }
            try {
                Log.e(getLogTag()+"strResponse ", response);
                AppVars.SERVER_STATUS = parseAckResponse(response);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(getLogTag(), "JSONException " + e.toString());
            }
            return response;
        }

        public final int parseAckResponse(String string) throws JSONException {

            JSONObject jsonObject = new JSONObject(string);

            int status = jsonObject.getInt("status");

            if (status == 1) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");

            } else if (status == 0) {
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }

            return status;
        }

        @Override
        public void onPostExecute(String s) {

            // This reads the shared AppVars.SERVER_STATUS written in doInBackground. Every task in
            // this class writes that same field.
            if (AppVars.SERVER_STATUS == 1) {
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
                ArrayList<ModelMsg> removeItem = new ArrayList<>();
                if(AppCons.CHECK_ACKNOWLEDGE) {
                    // When CHECK_ACKNOWLEDGE is set, every message with a selection of 0 or more
                    // is dropped, not just the acknowledged ones. The loop runs from the end so
                    // each removal never shifts an index that has not been visited yet.
                    for (int pos = AppVars.msgList.size() - 1; pos >= 0; pos--) {
                        if (AppVars.msgList.get(pos).getSelection() >= 0)
                            AppVars.msgList.remove(AppVars.msgList.get(pos));
                    }
                }

                // Drops the messages that were sent for acknowledgement (selection above 0),
                // matching the filter used when building msg_id in doInBackground. It walks
                // backwards for the same reason as above.
                for (int pos = AppVars.msgList.size() - 1; pos >= 0; pos--) {
                    if (AppVars.msgList.get(pos).getSelection() > 0)
                        AppVars.msgList.remove(AppVars.msgList.get(pos));
                }

                // Whatever is left is reset to unselected, so the next acknowledgement starts with
                // an empty selection.
                for(int pos = 0; pos< AppVars.msgList.size(); pos++)
                    AppVars.msgList.get(pos).setSelection(0);

                // A new adapter is built over the trimmed list and set on the list view, so the
                // screen shows the removals.
                NewMonitorUI.setMsgAdapter(NewMonitorUI.this, new ListAdapterNewMsg(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.msgList));
                NewMonitorUI.getMsgListView(NewMonitorUI.this).setAdapter(NewMonitorUI.getMsgAdapter(NewMonitorUI.this));

                // Once no messages remain, the new-advice flag is cleared and the message dialog
                // is closed if it is open.
                if(AppVars.msgList.size() <= 0) {
                    AppVars.NEW_ADV_MSG = false;
                    if(NewMonitorUI.getMsgDialog(NewMonitorUI.this).isShowing()) {
                        NewMonitorUI.getMsgDialog(NewMonitorUI.this).dismiss();
                    }
                }
            } else if (AppVars.SERVER_STATUS == 0) {
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(NewMonitorUI.getActivityContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

        }
    }
}
