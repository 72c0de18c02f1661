/*
 * Stand-in for Firebase Auth's FirebaseAuth (a sign-in service, not rebuilt here): phone sign-in
 * against the codes PhoneAuthProvider sent, and email sign-up, with the users kept in memory.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth sInstance = new FirebaseAuth();
    private final Map<String, String> mPasswords = new HashMap<>();
    private FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return sInstance;
    }

    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public synchronized Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] pending;
        synchronized (PhoneAuthProvider.sPending) {
            pending = PhoneAuthProvider.sPending.get(credential.mVerificationId);
        }
        if (pending == null || !pending[1].equals(credential.mCode)) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
        }
        mCurrentUser = new FirebaseUser(pending[0], null);
        return new Task<>(new AuthResult(mCurrentUser), null);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        // Refuses a duplicate email with FirebaseAuthInvalidCredentialsException, whereas Firebase
        // reports an email already in use with FirebaseAuthUserCollisionException.
        if (email == null || !email.contains("@") || password == null || password.length() < 6 || mPasswords.containsKey(email)) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException("The email or password is not accepted."));
        }
        mPasswords.put(email, password);
        mCurrentUser = new FirebaseUser(UUID.randomUUID().toString(), email);
        return new Task<>(new AuthResult(mCurrentUser), null);
    }
}
