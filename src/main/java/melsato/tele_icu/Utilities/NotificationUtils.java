/*
 * Helpers for the app's notifications: a foreground check over the running processes, a
 * cancel-all, and a poster for push messages on the tele_icu_push channel. The poster builds a
 * PendingIntent from the caller's intent and posts under the fixed NOTIFICATION_ID, so a newer
 * message replaces the one still shown instead of stacking. None of the methods keep state between
 * calls; all they share is the two constants.
 */
package melsato.tele_icu.Utilities;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import melsato.tele_icu.R;

import java.util.List;

/**
 * Static helpers around the app's notifications.
 */
public class NotificationUtils {
    public static final String CHANNEL_ID = "tele_icu_push";
    public static final int NOTIFICATION_ID = 100;

    /**
     * True unless one of this app's processes is running in the foreground, i.e. one of its
     * activities is on screen.
     */
    public static boolean isAppIsInBackground(Context context) {
        // Starts as true, so a missing ActivityManager or a null process list both count as being
        // in the background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return isInBackground;
        }
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        if (runningProcesses == null) {
            return isInBackground;
        }
        // The loop does not stop early and the flag only ever goes from true to false, so one
        // foreground process whose package list holds this package is enough.
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.pkgList != null) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    /**
     * Removes every notification this app has posted.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * Posts the push message as a notification; a tap starts intent.
     */
    public static void showNotificationMessage(Context context, String title, String message, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O; below it the builder's CHANNEL_ID is not used for a
        // channel. The channel is created on every post, under the same id the builder names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK lets the activity start from outside any task; CLEAR_TOP removes the activities
        // above an existing instance of the target instead of stacking a new one on them.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT make every post reuse one PendingIntent for the
        // same target, with its extras replaced by those of the latest intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_message_white_24dp)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed id 100 means a second message replaces the first one rather than adding a
        // second notification.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
