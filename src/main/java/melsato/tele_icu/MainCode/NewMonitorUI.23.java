package melsato.tele_icu.MainCode;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import melsato.tele_icu.Adapters.ListAdapterAdv;
import melsato.tele_icu.ModelPatterns.ModelAdv;
import melsato.tele_icu.ModelPatterns.ModelMsg;
import melsato.tele_icu.ModelPatterns.ModelSets;
import melsato.tele_icu.Utilities.MultipartUtility;
import com.crashlytics.android.Crashlytics;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMonitorUI extends AppCompatActivity implements View.OnClickListener {

    public static String[] paraCentre;

    public ArrayList<ModelSets> paraTypeSets;
    public byte monitorNum;
    public float dX;
    public float dY;
    public PResolver pResolver;
    public ListView alarmListView;
    public TextView ibpLabelView;
    public TextView muteStatusText;
    public LinearLayout contentLayout;
    public Canvas canvas;
    public Spinner connectSpinner;
    public Dialog alertDialog;
    public Paint mPaint;
    public ArrayList<ModelSets> modelSets;
    public Button refreshButton;
    public Button actionButton;
    public Dialog infoDialog;
    public Button sendBtButton;
    public ArrayList<ModelSets> ibpSets;
    public final int[] scaleSteps = {0, 4, 6, 10, 14, 18, 25, 30, 32, 34, 36};
    public ArrayList<ModelAdv> advMessages = new ArrayList<>();
    public int activeScale;
    public int[] indices;
    public String observerName;

    /**
     * Posts the user id and focus parameter to fetch_msg and fills advMessages from the reply.
     * Progress is reported to the UI only through AppVars.SERVER_STATUS and AppVars.SERVER_MSG.
     */
    public class AdviceSendTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility part;
                    part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/fetch_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("send_id", AppVars.USER_UID);
                    part.addFormField("focus_para", AppVars.FOCUS_PARA);
                    part.addFormField("extra", "extra");
                    response = part.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);

                    e.printStackTrace();
                    // cancel(true) means onPostExecute will not run. The parse below still runs on
                    // the empty response, and its JSONException is caught.
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse  ", response);
                // If parsing throws, SERVER_STATUS keeps the value it held before, and
                // onPostExecute branches on that value.
                AppVars.SERVER_STATUS = parseAdvices(response);
            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(infoSets(), "JSONException " + e.toString());
            }
            return response;
        }

        /**
         * The reply must be a JSON array. Only element 0 decides the status, but when status is 1
         * every element, including element 0, becomes an advice.
         */
        public final int parseAdvices(String xml) throws JSONException {

            int status;
            JSONArray jarray = new JSONArray(xml);
            JSONObject jobject;
            jobject = jarray.getJSONObject(0);
            status = jobject.getInt("status");
            // The list is cleared before the status is checked, so a status-0 reply leaves no
            // advices. A missing key inside the loop throws and leaves a partial list.
            advMessages.clear();
            if (status == 1) {
                for (int i = 0; i < jarray.length(); i++) {
                    jobject = jarray.getJSONObject(i);

                    ModelAdv modelAdv = new ModelAdv();
                    modelAdv.setMsg(jobject.getString("adv_msg"));
                    modelAdv.setMsgId(jobject.getString("msg_id"));
                    // Each element overwrites SERVER_MSG, so the last element's "msg" wins.
                    AppVars.SERVER_MSG = jobject.getString("msg");
                    advMessages.add(modelAdv);
                }
            } else if (status == 0) {
                AppVars.SERVER_MSG = jobject.getString("msg");
            }
            return status;

        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String msg) {
            if (AppVars.SERVER_STATUS == 1) {
                // Results are shown only while the progress dialog is still open. Otherwise the
                // parsed list is kept but not displayed.
                if (getProgressDialog(NewMonitorUI.this).isShowing()) {
                    getStatusTextView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                    ListAdapterAdv adapterAdv = new ListAdapterAdv(NewMonitorUI.this, advMessages);
                    getAdsListView(NewMonitorUI.this).setAdapter(adapterAdv);

                }
            } else if (AppVars.SERVER_STATUS == 0) {
                if (getProgressDialog(NewMonitorUI.this).isShowing()) {
                    getStatusTextView(NewMonitorUI.this).setText(AppVars.SERVER_MSG);
                }
            } else {
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Sends AppVars.ADV_MESSAGE together with a snapshot of the current vitals and patient fields
     * to send_msg, then broadcasts the sent advice on success.
     */
    public class SendMsgTask extends AsyncTask<String, Integer, String> {
        public String response = "";

        @Override
        public String doInBackground(String... params) {
            try {
                try {
                    Log.e(infoSets(), "API CALL--> doInBackk start");

                    MultipartUtility part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/send_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("send_id", AppVars.USER_UID);
                    part.addFormField("rec_id", AppVars.CMS_ID);
                    part.addFormField("focus_para", AppVars.FOCUS_PARA);
                    part.addFormField("msg", AppVars.ADV_MESSAGE);
                    // paraCentre is read at fixed indices up to 29, so it must hold at least 30
                    // entries. A null array throws a NullPointerException, which is caught below,
                    // but a shorter array throws an index exception that neither catch handles.
                    // Concatenating with "" turns a null entry into the text "null".
                    part.addFormField("hr", paraCentre[5] + "");
                    part.addFormField("spo2", paraCentre[3] + "");
                    // Paired readings are joined as "a , b". For example, entries "120" at 13 and
                    // "80" at 11 give "120 , 80".
                    part.addFormField("ibp1", paraCentre[13] + " , " + paraCentre[11]);
                    part.addFormField("ibp2", paraCentre[17] + " , " + paraCentre[15]);
                    part.addFormField("nibp", paraCentre[8] + " , " + paraCentre[7]);
                    part.addFormField("co2", paraCentre[22] + " , " + paraCentre[20] + " , " + paraCentre[24]);
                    part.addFormField("temp", paraCentre[27] + " , " + paraCentre[29]);
                    // The patient fields are byte arrays decoded with the platform charset. trim()
                    // removes surrounding padding and control characters.
                    part.addFormField("name", "" + new String(PResolver.patientName).trim());
                    part.addFormField("bed", "" + new String(PResolver.bedName).trim());
                    part.addFormField("pt_id", "" + new String(PResolver.patientId).trim());
                    part.addFormField("monitor", "" + monitorNum);
                    part.addFormField("extra", "extra");
                    response = part.finish();
                    Log.e(infoSets(), "API CALL--> strResponse--> strResponse-->" + response);
                } catch (IOException e) {

                    Crashlytics.logException(e);

                    e.printStackTrace();
                    Log.e(infoSets(), "API CALL--> Exception Error->" + e.toString());
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                npe.printStackTrace();
                Log.e(infoSets(), "API CALL--> Exception Error->" + npe.toString());
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse ", response);
                // A wider Exception is caught here than in the other tasks, although
                // parseSendResponse already handles its own JSONException.
                AppVars.SERVER_STATUS = parseSendResponse(response);
            } catch (Exception e) {
                Crashlytics.logException(e);
                Log.e(infoSets(), "API CALL--> Exception Error->" + e.toString());
            }
            return response;
        }

        /**
         * Unlike the fetch replies, this reply is a single JSON object, not an array. Any parse
         * failure returns -1, which onPostExecute reports as a technical issue.
         */
        public final int parseSendResponse(String strResponse) {
            int status = -1;
            JSONObject jsonResponse;
            try {
                /**************** Creates a new JSONObject with name/value mappings from the JSON string. ********************/
                jsonResponse = new JSONObject(strResponse);
                status = jsonResponse.getInt("status");
                if (status == 1) {

                    /**************** Returns the value mapped by name if it exists and is a string. ********************/
                    AppVars.ADV_MSG_ID = jsonResponse.getString("msg_id");


                    AppVars.ADV_MSG_SENT_TIME = jsonResponse.getString("sent_time");

                    AppVars.ADV_MSG_SENDER_NAME = jsonResponse.getString("sender_name");

                } else if (status == 0) {
                    AppVars.SERVER_MSG = jsonResponse.getString("msg");
                }
            } catch (JSONException e) {
                e.printStackTrace();

            }
            return status;
        }

        @Override
        public void onPreExecute() {
            getProgressDialog(NewMonitorUI.this).setTitle("Sending Please wait");
            super.onPreExecute();
        }

        @Override
        @SuppressLint("LongLogTag")
        public void onPostExecute(String msg) {
            Log.e(infoSets(), "API CALL--> onPostExecute");


            // The button is re-enabled and the dialog dismissed before branching, so this happens
            // for every outcome, including failure.
            getSubmitButton(NewMonitorUI.this).setEnabled(true);
            getProgressDialog(NewMonitorUI.this).dismiss();
            if (AppVars.SERVER_STATUS == 1) {
                Log.e(infoSets(), "API CALL--> inApi serverStatus 1");

                // Advice sent: broadcast it to the receivers
                Intent intent = new Intent();
                intent.setAction("bcr_advice");
                // Restricting the broadcast to this package keeps the advice and its patient
                // context inside the app's own receivers.
                intent.setPackage(getPackageName());
                intent.putExtra("advice_msg", AppVars.ADV_MESSAGE);
                intent.putExtra("adv_msg_sent_time", AppVars.ADV_MSG_SENT_TIME);
                intent.putExtra("adv_msg_sender_name", AppVars.ADV_MSG_SENDER_NAME);
                intent.putExtra("adv_msg_id", AppVars.ADV_MSG_ID);
                // monitorNum is a byte, so receivers must read it with getByteExtra.
                intent.putExtra("monitor_num", monitorNum);
                intent.putExtra("focus_para", AppVars.FOCUS_PARA);
                sendBroadcast(intent);

                Log.e(infoSets() + " AppVars.SERVER_STATUS ", AppVars.SERVER_STATUS + "");
                Log.e(infoSets() + " AppVars.ADV_MESSAGE ", AppVars.ADV_MESSAGE + "");
                Log.e(infoSets() + " AppVars.ADV_MSG_SENT_TIME ", AppVars.ADV_MSG_SENT_TIME + "");
                Log.e(infoSets() + " AppVars.ADV_MSG_SENDER_NAME ", AppVars.ADV_MSG_SENDER_NAME + "");
                Log.e(infoSets() + " AppVars.FOCUS_PARA ", AppVars.FOCUS_PARA + "");
            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(infoSets(), "API CALL--> inApi serverStatus 0");

                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Log.e(infoSets(), "API CALL--> inApi technicalError");
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Fetches the messages this user has sent and replaces the shared message list returned by
     * getMessageList.
     */
    public class FetchSentMsgTask extends AsyncTask<String, Integer, String> {
        public String response = "";


        @Override
        public String doInBackground(String... params) {

            try {
                try {
                    MultipartUtility part;
                    part = new MultipartUtility("https://messaging.example/single-room-chat/rest/message/fetch_sent_msg", "UTF-8");
                    // Adding some text
                    part.addFormField("user_id", AppVars.USER_UID);
                    response = part.finish();
                } catch (IOException e) {
                    Crashlytics.logException(e);

                    e.printStackTrace();
                    cancel(true);
                }
            } catch (NullPointerException npe) {
                Crashlytics.logException(npe);
                cancel(true);
            }
            try {
                Log.e(infoSets() + "strResponse  ", response);
                AppVars.SERVER_STATUS = parseMessages(response);
                Log.e(infoSets(), "MassageApi--> SERVER_STATUS-1-->" + AppVars.SERVER_STATUS);

            } catch (JSONException e) {
                Crashlytics.logException(e);
                Log.e(infoSets(), "JSONExceptionInApi " + e.toString());
            }
            return response;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(String msg) {
            if (AppVars.SERVER_STATUS == 1) {
                if (getMessagesDialog(NewMonitorUI.this).isShowing()) {
                    getMessagesDialog(NewMonitorUI.this).dismiss();
                }
                // The list is refreshed only on status 1, and the dialog is dismissed first if it
                // is open.
                refreshMessageList(NewMonitorUI.this);
            } else if (AppVars.SERVER_STATUS == 0) {
                Log.e(infoSets(), "MassageApi--> SERVER_STATUS-1-->" + AppVars.SERVER_STATUS);
                Toast.makeText(getContext(NewMonitorUI.this), AppVars.SERVER_MSG, Toast.LENGTH_SHORT).show();

            } else {
                Toast.makeText(getContext(NewMonitorUI.this), "Technical issue or server not responding,try again", Toast.LENGTH_SHORT).show();
            }


        }


        /**
         * As in parseAdvices, element 0 carries the status and every element, including element 0,
         * becomes a message when the status is 1.
         */
        public final int parseMessages(String strResponse) throws JSONException {

            int status;
            JSONArray jsonArray = new JSONArray(strResponse);
            JSONObject jsonObject;
            jsonObject = jsonArray.getJSONObject(0);
            status = jsonObject.getInt("status");
            // The shared list is cleared before the status check, so a status-0 reply or a parse
            // error partway through leaves it empty or partial.
            getMessageList(NewMonitorUI.this).clear();

            if (status == 1) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    ModelMsg modelMsg = new ModelMsg();
                    modelMsg.setMsgContent(jsonObject.getString("adv_msg"));
                    modelMsg.setMsgId(jsonObject.getString("msg_id"));
                    modelMsg.setMsgReceiver(jsonObject.getString("rec_name"));
                    // ack_val, delivered and seen must be numeric, otherwise getInt throws and
                    // stops the loop.
                    modelMsg.setAck(jsonObject.getInt("ack_val"));
                    modelMsg.setMonitor(jsonObject.getString("monitor"));
                    modelMsg.setPara(jsonObject.getString("focus_para"));
                    modelMsg.setDelivered(jsonObject.getInt("delivered"));
                    modelMsg.setSeen(jsonObject.getInt("seen"));
                    // ack_time is optional, and an empty string stands for a message that has not
                    // been acknowledged.
                    if (jsonObject.has("ack_time")) {
                        modelMsg.setTime(jsonObject.getString("ack_time"));
                    } else {
                        modelMsg.setTime("");
                    }
                    getMessageList(NewMonitorUI.this).add(modelMsg);

                }
            } else if (status == 0) {
                Log.e(infoSets(), "MassageApi--> status-0-->" + jsonObject.getString("msg"));
                AppVars.SERVER_MSG = jsonObject.getString("msg");
            }
            return status;
        }
    }
}
