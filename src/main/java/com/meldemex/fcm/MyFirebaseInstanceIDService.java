/*
 * Receives Firebase token refresh callbacks, reads the new instance token, logs it and hands it to
 * sendRegistrationToServer, logging any exception thrown on the way.
 */
package com.meldemex.fcm;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    @Override
    public void onTokenRefresh() {

        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.v("refresh_token", "token  " + refreshedToken);

        try {
            // Holding the service's own monitor means two refreshes on this instance cannot run
            // sendRegistrationToServer at the same time.
            synchronized (this){
                sendRegistrationToServer(refreshedToken);
            }
        } catch (Exception e) {
            Log.e("test", "Failed to complete token refresh", e);
        }
    }

    private void sendRegistrationToServer(String token) {
    }
}
