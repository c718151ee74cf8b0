/*
 * Robolectric tests for the sign-in screen, run against stubbed Firebase classes. They cover
 * account creation, sign-out and log-in, one error message per failure, input checks, the password
 * reset mail, Google sign-in and the privacy and terms links. open sets up MainActivity and then a
 * fresh SignInActivity. submit fills both fields and clicks create_account, which also submits a
 * log-in once link_login has been clicked. StubData.offline is a static switch that makes the stub
 * act as if there were no network.
 */
package com.belmevik.healingsounds.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belmevik.healingsounds.AppTestCase;
import com.belmevik.healingsounds.MainActivity;
import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.TestUtil;
import com.google.firebase.StubData;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInActivityTest extends AppTestCase {

    SignInActivity open() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    /**
     * Fills email and password and clicks the submit button, then idles so the auth result has
     * arrived before the caller asserts.
     */
    static void submit(SignInActivity activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.input_email)).setText(email);
        ((EditText) activity.findViewById(R.id.input_password)).setText(password);
        activity.findViewById(R.id.create_account).performClick();
        TestUtil.idle();
    }

    @Test
    public void createSignOutAndLogInAgain() {
        SignInActivity activity = open();
        submit(activity, "ann@example.com", "secret1");
        // Creating an account signs that user in and finishes the screen.
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(activity.isFinishing());

        FirebaseAuth.getInstance().signOut();
        activity = open();
        activity.findViewById(R.id.link_login).performClick();
        submit(activity, "ann@example.com", "secret1");
        assertEquals("ann@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        // Logging in again leaves the PREMIUM preference false.
        assertFalse(com.belmevik.healingsounds.utils.AppPreferences.getBoolean(app, "PREMIUM"));
    }

    @Test
    public void loginErrorsShowTheirOwnMessage() {
        SignInActivity activity = open();
        // Creates bob's account first, so every later error comes from the log-in path.
        submit(activity, "bob@example.com", "secret1");
        FirebaseAuth.getInstance().signOut();

        activity = open();
        activity.findViewById(R.id.link_login).performClick();
        submit(activity, "bob@example.com", "wrong-password");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.invalid_password)));
        submit(activity, "nobody@example.com", "secret1");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.user_not_exist)));
        // While offline the log-in fails with no_internet and nobody is signed in; the flag is set
        // back to false before the last submit.
        StubData.offline = true;
        submit(activity, "bob@example.com", "secret1");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.no_internet)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // A second click on link_login puts the screen back to account creation, so the existing
        // address is refused with email_used.
        activity.findViewById(R.id.link_login).performClick();
        StubData.offline = false;
        submit(activity, "bob@example.com", "secret1");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.email_used)));
    }

    @Test
    public void invalidEmailOrShortPasswordIsRefusedBeforeAnyCall() {
        SignInActivity activity = open();
        // Input checks reject a malformed address and a five-character password, while the
        // seven-character secret1 passes. The later log-in for carl gives user_not_exist, which
        // shows the refused creation made no account.
        submit(activity, "not-an-email", "secret1");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.invalid_email)));
        submit(activity, "carl@example.com", "12345");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.password_warning)));
        activity.findViewById(R.id.link_login).performClick();
        submit(activity, "carl@example.com", "secret1");
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.user_not_exist)));
    }

    @Test
    public void forgotPasswordSendsTheResetMail() {
        SignInActivity activity = open();
        submit(activity, "dora@example.com", "secret1");
        activity = open();
        // The forgot-password link opens a dialog; confirming it with a registered address shows
        // email_sent.
        activity.findViewById(R.id.link_forgot_password).performClick();
        TestUtil.idle();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.forgot_email)).setText("dora@example.com");
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestUtil.idle();
        assertTrue(TestUtil.shows(activity, activity.getString(R.string.email_sent)));
    }

    @Test
    public void googleSignInEndsSignedInWithThatAccount() {
        SignInActivity activity = open();
        ((android.view.ViewGroup) activity.findViewById(R.id.sign_in_button)).getChildAt(0).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Feeds back an OK result carrying the chosen account name, which the screen signs in with
        // before finishing.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "eve@example.com"));
        TestUtil.idle();
        assertEquals("eve@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void privacyAndTermsOpenTheirPages() {
        SignInActivity activity = open();
        activity.findViewById(R.id.privacy_policy).performClick();
        // Each link starts an activity whose data is the URL from the matching string resource.
        assertEquals(activity.getString(R.string.privacy_policy_url), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.terms_use).performClick();
        assertEquals(activity.getString(R.string.terms_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
