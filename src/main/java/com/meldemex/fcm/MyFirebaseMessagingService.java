/*
 * Handles incoming Firebase Cloud Messaging messages. onMessageReceived checks two parts of each
 * message independently: a non-empty data map goes to the two-argument sendNotification, and a
 * notification part goes to the one-argument one. The one-argument version posts a system
 * notification that opens splashActivity. The two-argument version only prints. notificationShow
 * builds a similar notification for any activity class. Both posting paths use notification id 0,
 * so each new one replaces the last.
 */
package com.meldemex.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meldemex.R;
import com.meldemex.splashActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Both this branch and the next can run for one message that carries both a data map and a
        // notification part.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "FCM123 Message data payload: " + remoteMessage.getData());
            // Missing "title" or "text" keys give null here, and the strings are passed on
            // unchecked.
            String title = remoteMessage.getData().get("title");
            String text = remoteMessage.getData().get("text");
            sendNotification(title, text);
        }

        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "FCM123 Message Notification Body: " + remoteMessage.getNotification().getBody());
            sendNotification(remoteMessage.getNotification().getBody());

        }
    }

    /**
     * Builds a tap intent to splashActivity with the "isPush" extra set to true.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing splashActivity and clears the activities above
     * it. The notification uses the app name as its title and the message body as both short and
     * expanded text, plays the default notification sound, and auto-cancels when tapped.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, splashActivity.class);
        intent.putExtra("isPush", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT means the pending intent can fire only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentTitle(getString(R.string.app_name))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Fixed id 0: posting again replaces the notification already shown instead of adding
        // another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    /**
     * Only writes strData to standard output; strTitle is not used and no notification is posted.
     */
    private void sendNotification(String strTitle, String strData) {
        System.out.println("notification data value+++++" + strData);
    }


    /**
     * Opens the given activity class on tap and uses a fixed "Sample App" title. The empty-string
     * concatenation turns a null strMsg into the text "null" rather than failing.
     */
    private void notificationShow(String strMsg, String strTitle, Class className) {
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager;
        Bundle bundle = new Bundle();
        bundle.putString("data", strTitle);
        Intent notificationIntent = new Intent(this, className);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mBuilder =
                new NotificationCompat.Builder(this)
                        .setContentTitle("Sample App")
                        .setContentText("" + strMsg)
                        .setAutoCancel(true)
                        .setSound(alarmSound)
                        .setContentIntent(intent);

        mNotificationManager =
                (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(0, mBuilder.build());
    }

}
