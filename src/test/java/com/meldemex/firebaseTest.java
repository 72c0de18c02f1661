/*
 * Tests the two Firebase services and the phone-code screen with Robolectric. Push messages are
 * delivered by starting MyFirebaseMessagingService with RemoteMessage extras, and notifications
 * reads what it posted from the shadow NotificationManager. The phone-code test reads the code
 * from the log and uses the one text field first for the code and then for the name.
 */
package com.meldemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.meldemex.fcm.MyFirebaseInstanceIDService;
import com.meldemex.fcm.MyFirebaseMessagingService;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** A push message, the token refresh and the phone code. */
public class firebaseTest extends testHelper {

    private static List<Notification> notifications() {
        return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void pushShowsANotificationThatOpensTheAlerts() {
        Intent push = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra(RemoteMessage.KEY_FROM, "roservice")
                .putExtra(RemoteMessage.KEY_NOTIFICATION_BODY, "Your complaint is solved");
        // A message with a notification body posts one notification, and tapping it opens the
        // splash screen with isPush set.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Your complaint is solved", shadowOf(notification).getContentText().toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(splashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("isPush", false));
    }

    @Test
    public void dataOnlyPushPostsNoNotification() {
        Intent push = new Intent(app(), MyFirebaseMessagingService.class)
                .putExtra("title", "Service due").putExtra("text", "Book a visit");
        // Without a notification body only data extras arrive, and nothing is posted.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        assertEquals(0, notifications().size());
    }

    @Test
    public void tokenRefreshLogsTheToken() {
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertTrue(token.length() > 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("refresh_token");
        // The log entry is the word token, two spaces, then the current token. The last entry
        // under the tag is taken in case earlier refreshes logged too.
        assertEquals("token  " + token, logs.get(logs.size() - 1).msg);
    }

    @Test
    public void phoneCodeSignsInOnlyWhenRightAndThenOpensTheForm() {
        Intent intent = new Intent(app(), registerFirebaseCustomerActivity.class).putExtra("number", "9800000123");
        registerFirebaseCustomerActivity activity = Robolectric.buildActivity(registerFirebaseCustomerActivity.class, intent).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("firebaseAuth mVerificationId===="));
        List<ShadowLog.LogItem> sms = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String message = sms.get(sms.size() - 1).msg;
        assertTrue(message.startsWith("SMS to +919800000123: "));
        // The code is the last word of the latest log line under that tag, and the number gains a
        // +91 prefix. The wrong code is chosen so that it can never equal the real one.
        String code = message.substring(message.lastIndexOf(' ') + 1);
        String wrong = code.equals("000000") ? "111111" : "000000";
        waitFor("cities and areas", () -> field(activity, "areaName") != null);

        click(activity, R.id.btn_submit);
        assertToast("Please enter the code sent to your mobile");
        // Before verification, edt_name takes the code: a wrong code fails, and the right one
        // signs in and shows the number.
        type(activity, R.id.edt_name, wrong);
        click(activity, R.id.btn_submit);
        assertToast("Verification failed. Please try again.");
        type(activity, R.id.edt_name, code);
        click(activity, R.id.btn_submit);
        assertToast("firebaseAuth registration phoneauth is successful");
        assertEquals("9800000123", text(activity, R.id.txt_number));
        // After sign-in the same submit runs the form checks, so an empty name now stops it.
        click(activity, R.id.btn_submit);
        assertToast("Please enter name");
        assertFalse(activity.isFinishing());
    }
}
