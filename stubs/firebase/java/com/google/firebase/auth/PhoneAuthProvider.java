/*
 * Stand-in for Firebase Auth's PhoneAuthProvider (a sign-in service, not rebuilt here).
 * verifyPhoneNumber makes a verification id and a six-digit code, delivers the code to the log as
 * the SMS would, and calls onCodeSent; FirebaseAuth signs in only with that code for that id. Like
 * Firebase, getCredential refuses an empty id or code.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    private static final PhoneAuthProvider sInstance = new PhoneAuthProvider();
    /** verification id to [phone number, code] */
    static final Map<String, String[]> sPending = new HashMap<>();
    private final SecureRandom mRandom = new SecureRandom();

    public static PhoneAuthProvider getInstance() {
        return sInstance;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        if (verificationId == null || verificationId.isEmpty() || code == null || code.isEmpty()) {
            throw new IllegalArgumentException("A credential needs a verification id and a code.");
        }
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        String verificationId = UUID.randomUUID().toString();
        String code = String.format("%06d", mRandom.nextInt(1000000));
        synchronized (sPending) {
            sPending.put(verificationId, new String[]{phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code);
        callbacks.onCodeSent(verificationId, new ForceResendingToken());
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
