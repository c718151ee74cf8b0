// Stand-in for Firebase Auth (not served): an error the sign-in calls end with.
package com.google.firebase.auth;

/**
 * Extends Exception, not FirebaseAuthException as Firebase's does.
 */
public class FirebaseAuthUserCollisionException extends Exception {

    public FirebaseAuthUserCollisionException(String message) {
        super(message);
    }
}
