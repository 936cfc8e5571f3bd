package melsato.tele_icu.MainCode;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import melsato.tele_icu.R;
import melsato.tele_icu.Utilities.MultipartUtility;
import melsato.tele_icu.Utilities.NotificationUtils;

import java.io.IOException;
import java.util.Map;

/**
 * The app's push receiver (manifest, MESSAGING_EVENT). A new token is kept in the ah_firebase
 * preferences (regId) and AppVars.tokenCurrent, announced with AppVars.REGISTRATION_COMPLETE and
 * uploaded with token/add_new_token for the logged-in user. A message whose data "type" is
 * AppCons.LIVE_STREAMING_ON becomes that broadcast, on which NewMonitorUI opens its live dialog;
 * any other message is broadcast as AppVars.PUSH_NOTIFICATION while the app is in front, and
 * posted as a notification that opens the app.
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token: " + token);
        SharedPreferences pref = getApplicationContext().getSharedPreferences(AppVars.SHARED_PREF, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", token);
        editor.commit();
        AppVars.tokenCurrent = token;

        Intent registrationComplete = new Intent(AppVars.REGISTRATION_COMPLETE);
        registrationComplete.putExtra("token", token);
        sendBroadcast(registrationComplete);

        sendTokenToServer(token);
    }

    /**
     * Runs on the messaging service's worker thread, so the request is made in place. Before a
     * login there is no user to send it for; MainActivity and RegisterUser send it after login.
     */
    public void sendTokenToServer(String token) {
        String userId = getSharedPreferences("clarity_preferences", 0).getString("pref_user_id", "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        try {
            MultipartUtility multipart = new MultipartUtility("https://app-server.example/single-room-chat/rest/token/add_new_token", "UTF-8");
            multipart.addFormField("user_id", userId);
            multipart.addFormField("token", token);
            String response = multipart.finish();
            Log.e(TAG, "strResponse-addNew " + response);
        } catch (IOException e) {
            Log.e(TAG, "IOException " + e.toString());
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> data = remoteMessage.getData();
        Log.e(TAG, "From: " + remoteMessage.getFrom() + " data: " + data);
        if (AppCons.LIVE_STREAMING_ON.equalsIgnoreCase(data.get("type"))) {
            sendBroadcast(new Intent(AppCons.LIVE_STREAMING_ON));
            return;
        }

        String title = data.get("title");
        String message = data.get("message");
        if (remoteMessage.getNotification() != null) {
            title = remoteMessage.getNotification().getTitle();
            message = remoteMessage.getNotification().getBody();
        }
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }

        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            Intent pushNotification = new Intent(AppVars.PUSH_NOTIFICATION);
            pushNotification.putExtra("message", message);
            sendBroadcast(pushNotification);
        }
        NotificationUtils.showNotificationMessage(getApplicationContext(), title, message,
                new Intent(getApplicationContext(), LoginScreen.class));
    }
}
