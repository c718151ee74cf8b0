// Stand-in for Firebase Auth (not served): accounts live in memory; passwords are checked, a
// Google credential's id token names the account's email.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.StubData;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    /** The id tokens the Google Sign-In stand-in hands out start with this. */
    public static final String GOOGLE_TOKEN_PREFIX = "google-id-token:";

    private static FirebaseAuth instance;

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<Void> signInAnonymously() {
        currentUser = new FirebaseUser(UUID.randomUUID().toString(), null);
        return Tasks.forResult(null);
    }

    /**
     * Unlike signInWithEmailAndPassword below, this ignores StubData.offline, and a short password
     * fails with the base FirebaseAuthInvalidCredentialsException. Real Firebase Auth throws its
     * subclass FirebaseAuthWeakPasswordException there.
     */
    public Task<Void> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("The email is already in use"));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is too weak"));
        }
        passwords.put(email, password);
        currentUser = userFor(email);
        return Tasks.forResult(null);
    }

    public Task<Void> signInWithEmailAndPassword(String email, String password) {
        if (StubData.offline) {
            return Tasks.forException(new FirebaseNetworkException("A network error has occurred"));
        }
        if (!users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No user with this email"));
        }
        if (!password.equals(passwords.get(email))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The password is invalid"));
        }
        currentUser = users.get(email);
        return Tasks.forResult(null);
    }

    /**
     * Any id token that starts with GOOGLE_TOKEN_PREFIX is accepted and names the account's email;
     * real Firebase verifies the token with Google.
     */
    public Task<Void> signInWithCredential(AuthCredential credential) {
        if (credential.idToken == null || !credential.idToken.startsWith(GOOGLE_TOKEN_PREFIX)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The credential is invalid"));
        }
        currentUser = userFor(credential.idToken.substring(GOOGLE_TOKEN_PREFIX.length()));
        return Tasks.forResult(null);
    }

    public Task<Void> sendPasswordResetEmail(String email) {
        if (!users.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthInvalidUserException("No user with this email"));
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        currentUser = null;
    }

    private FirebaseUser userFor(String email) {
        FirebaseUser user = users.get(email);
        if (user == null) {
            user = new FirebaseUser(UUID.randomUUID().toString(), email);
            users.put(email, user);
        }
        return user;
    }
}
