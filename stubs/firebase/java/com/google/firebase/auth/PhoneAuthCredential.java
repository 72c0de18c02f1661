/* Stand-in for Firebase Auth's PhoneAuthCredential: a verification id with the code typed in. */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String mVerificationId;
    final String mCode;

    PhoneAuthCredential(String verificationId, String code) {
        mVerificationId = verificationId;
        mCode = code;
    }
}
