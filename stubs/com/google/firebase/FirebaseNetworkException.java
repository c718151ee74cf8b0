// Stand-in for Firebase (not served): the error a call ends with when the network is down.
package com.google.firebase;

/**
 * Extends Exception, not FirebaseException as Firebase's does.
 */
public class FirebaseNetworkException extends Exception {

    public FirebaseNetworkException(String message) {
        super(message);
    }
}
