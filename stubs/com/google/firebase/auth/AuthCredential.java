// Stand-in for Firebase Auth (not served): a credential from another sign-in provider.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
