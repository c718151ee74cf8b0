// Stand-in for Google Sign-In (a sign-in service, not rebuilt here). The account picker is not
// there: the result Intent of the sign-in screen names the chosen account under "authAccount",
// and the account gets an id token that the Firebase Auth stand-in accepts for that email.
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashSet;

public class GoogleSignIn {

    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context);
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        // A missing account fails with CommonStatusCodes.CANCELED here; Google Sign-In reports a
        // user cancel as SIGN_IN_CANCELLED.
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        lastAccount = GoogleSignInAccount.zab(null, FirebaseAuth.GOOGLE_TOKEN_PREFIX + email, email,
                null, null, null, null, 0L, email, new HashSet<>());
        return Tasks.forResult(lastAccount);
    }
}
