/* Stand-in for Firebase's FirebaseException: a failed Firebase call. */
package com.google.firebase;

public class FirebaseException extends Exception {
    public FirebaseException(String message) {
        super(message);
    }
}
