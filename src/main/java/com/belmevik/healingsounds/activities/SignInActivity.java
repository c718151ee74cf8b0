/*
 * Signs the user in with email and password or with a Google account through Firebase
 * Authentication, or creates a new email account. One button serves both email forms: isLogin,
 * flipped by the link under it, picks whether it logs in or creates an account. After a login or a
 * Google sign-in, checkHealingUser looks the email up in a Firestore list and stores the HEAL and
 * PREMIUM flags, then initPurchases identifies the user with the purchases library, may set
 * PREMIUM from the Premium entitlement, and closes the screen. A new account skips the Firestore
 * step and goes straight to initPurchases. Every result and error the user sees is shown as a
 * snackbar.
 */
package com.belmevik.healingsounds.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.misc.SideMenuItemsImpl;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.FirebaseNetworkException;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthInvalidUserException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

public class SignInActivity extends AppCompatActivity implements View.OnClickListener {


    private static final String TAG = "SignInActivity";
    private EditText email;
    private EditText password;
    private Button createUser;
    TextView linkLogin;
    /**
     * false shows the create-account form, true the login form; only a click on linkLogin flips
     * it.
     */
    private boolean isLogin = false;
    TextView fPassword;
    TextView privacy_policy; TextView terms_use;
    private FirebaseAuth mAuth;
    /**
     * Receives the result of the Google sign-in screen started by signInToGoogle.
     */
    ActivityResultLauncher<Intent> signInResultLauncher;
    FirebaseFirestore firestore;
    GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setLanguage(this);
        firestore = FirebaseFirestore.getInstance();
        setContentView(R.layout.activity_sign_in);

        Toolbar toolbar = findViewById(R.id.toolbar_signin);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationIcon(R.drawable.ic_action_back);

        mAuth = FirebaseAuth.getInstance();

        // Runs here in onCreate because a result launcher has to be registered before the activity
        // is started; registering it later throws.
        activityResultAssignment();
        // Asking for the ID token with the web client id is what lets firebaseAuthWithGoogle turn
        // the Google account into a Firebase credential; the email is requested as well.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail().build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);



        email = findViewById(R.id.input_email);
        password = findViewById(R.id.input_password);
        createUser = findViewById(R.id.create_account);
        linkLogin = findViewById(R.id.link_login);
        fPassword = findViewById(R.id.link_forgot_password);
        privacy_policy = findViewById(R.id.privacy_policy);
        terms_use = findViewById(R.id.terms_use);

        // Each of the four links is drawn underlined, using linkLogin's flags plus the underline
        // flag.
        linkLogin.setPaintFlags(linkLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        fPassword.setPaintFlags(linkLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        privacy_policy.setPaintFlags(linkLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        terms_use.setPaintFlags(linkLogin.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Start texts match isLogin false: the button creates an account and the link offers to
        // switch to login.
        linkLogin.setText(R.string.already_member);
        fPassword.setText(R.string.forgot_password);

        createUser.setOnClickListener(this);
        linkLogin.setOnClickListener(this);
        fPassword.setOnClickListener(this);
        terms_use.setOnClickListener(this);
        privacy_policy.setOnClickListener(this);

        SignInButton signInWithGoogle = findViewById(R.id.sign_in_button);
        signInWithGoogle.setOnClickListener(view -> signInToGoogle());
    }

    private void activityResultAssignment(){
        signInResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // Any result code other than OK, such as the user backing out, is dropped with
                    // no message; an OK result with no data counts as a failure.
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        if(data != null){
                            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                            try {
                                // Google Sign In was successful, authenticate with Firebase
                                GoogleSignInAccount account = task.getResult(ApiException.class);
                                // The ID token is present because the sign-in options asked for
                                // it.
                                firebaseAuthWithGoogle(account.getIdToken());
                            } catch (ApiException e) {
                                // Google Sign In failed, update UI appropriately
                                makeSnackBarMessageError(getString(R.string.auth_failed));
                            }
                        } else{
                            makeSnackBarMessageError(getString(R.string.auth_failed));
                        }

                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        mAuth.getCurrentUser();
    }

    private void signInToGoogle(){
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        signInResultLauncher.launch(signInIntent);
    }

    private void firebaseAuthWithGoogle(String idToken) {
        // The credential is built from the ID token alone; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        // Sign in success
                        Log.d(TAG, "signInWithCredential:success");
                        makeSnackBarMessageSuccess(getString(R.string.sign_in_success));
                        // The success snackbar shows at once, but the screen closes only later,
                        // when initPurchases gets purchaser info.
                        checkHealingUser(mAuth.getCurrentUser());
                    } else {
                        // If sign in fails, display a message to the user.
                        makeSnackBarMessageError(getString(R.string.auth_failed));
                        Log.w(TAG, "signInWithCredential:failure", task.getException());
                    }
                });
    }

    private void checkHealingUser(FirebaseUser user){
        // Reads every document in the super_healing collection, but each one's emails field
        // overwrites the last, so only the last document read counts. With no documents emails
        // stays empty, splits into one empty part, and no user matches.
        firestore.collection("super_healing").get().addOnCompleteListener(task -> {
            boolean userFound = false;
            if(task.isSuccessful()){
                String emails = "";
                for (QueryDocumentSnapshot document : task.getResult()) {
                    emails =  document.getString("emails");
                }
                String[] healingUserEmails = emails.split(",");
                for(String mail : healingUserEmails){
                    if(mail.equals(user.getEmail())){
                        userFound = true;
                    }
                }
                // Both flags are written only when the read succeeds, and a listed user gets
                // PREMIUM too; a failed read leaves both as they were.
                AppPreferences.saveBoolean(this, "HEAL", userFound);
                AppPreferences.saveBoolean(this, "PREMIUM", userFound);
            }
            // Called whether or not the read succeeded, so a Firestore failure still ends in
            // initPurchases.
            initPurchases(user);
        });
    }

    @Override
    public void onClick(View view) {
        if(view == createUser){
            // Checked in order: email format first, then at least six password characters, and
            // only then is either Firebase call made.
            if(!isValidEmail(email.getText())){
                makeSnackBarMessageError(getString(R.string.invalid_email));
            } else if(password.getText().toString().length() < 6){
                makeSnackBarMessageError(getString(R.string.password_warning));
            } else{
                if (isLogin) {
                    loginUser(email.getText().toString(), password.getText().toString());
                } else {
                    createUser(email.getText().toString(), password.getText().toString());
                }
            }
        } else if(view == linkLogin){
            // Both texts switch to the other form before isLogin flips. From the create form, the
            // button becomes login and the link offers account creation, then isLogin becomes
            // true.
            if(!isLogin){
                createUser.setText(R.string.login);
                linkLogin.setText(R.string.no_account_create);
            } else{
                createUser.setText(R.string.create_account);
                linkLogin.setText(R.string.already_member);
            }
            isLogin = !isLogin;
        } else if(view == fPassword){
            forgotPasswordDialog();
        } else if(view == privacy_policy){
            SideMenuItemsImpl.openPrivacy(this);
        } else if(view == terms_use){
            SideMenuItemsImpl.openTerms(this);
        }
    }

    private void forgotPassword(String email){
        // A FirebaseAuthInvalidUserException means no account has this email; every other failure
        // gets the generic message.
        FirebaseAuth.getInstance().sendPasswordResetEmail(email).addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                makeSnackBarMessageSuccess(getString(R.string.email_sent));
                Log.d(TAG, "Email sent.");
            } else if(task.getException() instanceof FirebaseAuthInvalidUserException) {
                makeSnackBarMessageError(getString(R.string.no_user_email));
            } else {
                makeSnackBarMessageError(getString(R.string.auth_failed));
            }
        });
    }

    public static boolean isValidEmail(CharSequence target) {
        // Null or empty text fails before the pattern runs; otherwise the whole text must match
        // Android's email pattern, not just part of it.
        return (!TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    private void createUser(String email, String password){
        mAuth.createUserWithEmailAndPassword(email, password)
            .addOnCompleteListener(SignInActivity.this, task -> {
                if (task.isSuccessful()) {
                    // Sign in success
                    Log.d(TAG, "createUserWithEmail:success");
                    // A new account is signed in right away, so the current user is set here. It
                    // skips the Firestore lookup, so HEAL and PREMIUM keep their stored values
                    // unless the entitlement sets PREMIUM.
                    initPurchases(mAuth.getCurrentUser());
                    makeSnackBarMessageSuccess(getString(R.string.account_created));
                } else if(task.getException() instanceof FirebaseAuthUserCollisionException) {
                    makeSnackBarMessageError(getString(R.string.email_used));
                    Log.w(TAG, "createUserWithEmail:failure", task.getException());
                } else {
                    makeSnackBarMessageError(getString(R.string.auth_failed));
                    Log.w(TAG, "createUserWithEmail:failure", task.getException());
                }
            });
    }

    private void loginUser(String email, String password){
        mAuth.signInWithEmailAndPassword(email, password)
            .addOnCompleteListener(SignInActivity.this, task -> {
                if (task.isSuccessful()) {
                    // Sign in success
                    Log.d(TAG, "signInWithEmail:success");
                    makeSnackBarMessageSuccess(getString(R.string.login_success));
                    checkHealingUser(mAuth.getCurrentUser());
                } else if(task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                    makeSnackBarMessageError(getString(R.string.invalid_password));
                    Log.w(TAG, "signInWithEmail:failure", task.getException());
                } else if(task.getException() instanceof FirebaseAuthInvalidUserException) {
                    makeSnackBarMessageError(getString(R.string.user_not_exist));
                    Log.w(TAG, "signInWithEmail:failure", task.getException());
                } else if(task.getException() instanceof FirebaseNetworkException) {
                    makeSnackBarMessageError(getString(R.string.no_internet));
                    Log.w(TAG, "signInWithEmail:failure", task.getException());
                } else{
                    makeSnackBarMessageError(getString(R.string.login_failed));
                    Log.w(TAG, "signInWithEmail:failure", task.getException());
                }
            });
    }

    void initPurchases(FirebaseUser firebaseUser) {
        // The Firebase uid becomes the user id in the purchases library, so entitlements are
        // fetched for this account.
        Purchases.getSharedInstance().identify(firebaseUser.getUid(), new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // A missing Premium entitlement gives null and is skipped, and only an active one
                // sets PREMIUM. Nothing here sets PREMIUM back to false, so a flag set by
                // checkHealingUser stays.
                if (purchaserInfo.getEntitlements().get("Premium") != null && purchaserInfo.getEntitlements().get("Premium").isActive()) {
                    AppPreferences.saveBoolean(SignInActivity.this,"PREMIUM", true);
                }
                // The screen closes only here, once purchaser info arrives; onError below does
                // nothing, so on error the screen stays open.
                finish();
            }

            @Override
            public void onError(@NonNull PurchasesError error) {

            }
        });

    }

    private void makeSnackBarMessageError(String message){
        // Long red snackbar on the content root, with a white x action that dismisses it early.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.gnt_red));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> {
            snackbar.dismiss();
        });
    }

    private void makeSnackBarMessageSuccess(String message){
        // Built like the error snackbar but short and in the play button colour.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(this, R.color.play_button));
        snackbar.setTextColor(ContextCompat.getColor(this, R.color.white));
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> {
            snackbar.dismiss();
        });
    }

    private void forgotPasswordDialog(){
        MaterialAlertDialogBuilder forgotPassword = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme)
                .setTitle(R.string.forgot_password)
                .setPositiveButton(R.string.send, ((dialogInterface, i) -> {
                    // The email field belongs to the forgot_password layout inflated into the
                    // dialog, so it is looked up through the dialog, not the activity.
                    AlertDialog alertDialog = (AlertDialog) dialogInterface;
                    EditText emailText = alertDialog.findViewById(R.id.forgot_email);
                    // Only a valid address is sent; an invalid one shows an error, and as a
                    // standard positive button this closes the dialog either way.
                    if(emailText.getText() != null){
                        if(isValidEmail(emailText.getText())){
                            forgotPassword(emailText.getText().toString());
                        } else{
                            makeSnackBarMessageError(getString(R.string.invalid_email));
                        }
                    }
                }))
                .setNegativeButton(R.string.cancel, null)
                .setBackground(ContextCompat.getDrawable(this, R.drawable.dialog_shape))
                .setView(R.layout.forgot_password);

        AlertDialog dialog = forgotPassword.show();
        // The buttons can be reached only after show, so the all-caps change follows it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow set on the toolbar arrives as the home item and acts like the back
            // button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
