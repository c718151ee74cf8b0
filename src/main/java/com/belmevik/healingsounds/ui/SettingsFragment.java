/*
 * Builds the settings screen as a list of rows and carries out what the rows ask for through the
 * SettingsUpdate methods. Each onStart reads the Firebase user and the stored premium flag,
 * rebuilds the nine rows and hands them to a new SettingsAdapter, with this fragment as its
 * callback target. The sign-in row must stay first, because signInSignOut rewrites item 0 in place
 * after signing out. The context and the parent content view are captured in onStart and used
 * later by the dialogs, intents and snackbars, so those methods expect onStart to have run.
 */
package com.belmevik.healingsounds.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.BreatheSelectionActivity;
import com.belmevik.healingsounds.activities.SignInActivity;
import com.belmevik.healingsounds.activities.SubscriptionActivity;
import com.belmevik.healingsounds.adapters.SettingsAdapter;
import com.belmevik.healingsounds.dialogs.DialogsController;
import com.belmevik.healingsounds.misc.ThirdPartyAppLauncher;
import com.belmevik.healingsounds.model.SettingItem;
import com.belmevik.healingsounds.players.AudioCache;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.belmevik.healingsounds.utils.Utils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.FirebaseAuth;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements SettingsUpdate {

    private RecyclerView recyclerView;
    SettingsAdapter adapter;
    private List<SettingItem> settingItemList;
    Context context;
    /**
     * True only for a non-anonymous Firebase user; it decides whether the first row signs out or
     * opens the sign-in screen.
     */
    boolean isSignedIn;
    View mParentLayout;
    String signInText;
    FirebaseAuth mAuth;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    /**
     * Runs on every start, so coming back from SignInActivity or a subscription screen rebuilds
     * the rows with the current account and premium state.
     */
    @Override
    public void onStart() {
        super.onStart();
        Utils.setLanguage(getContext());
        mAuth = FirebaseAuth.getInstance();
        if (mAuth.getCurrentUser() == null) {
            signInText = getString(R.string.sign_up_log_in);
            isSignedIn = false;
        } else {
            // An anonymous Firebase session counts as signed out, so it gets the same sign-up
            // label and the row opens SignInActivity instead of signing out.
            if (mAuth.getCurrentUser().isAnonymous()) {
                signInText = getString(R.string.sign_up_log_in);
                isSignedIn = false;
            } else {
                // The label is the sign_out text followed by the account email in parentheses.
                signInText = getString(R.string.sign_out) + " (" + mAuth.getCurrentUser().getEmail() + ")";
                isSignedIn = true;
            }
        }

        context = getContext();

        // The label of the subscriptions row comes from the stored PREMIUM preference; when it is
        // true the row is labelled for cancelling instead.
        boolean premium = AppPreferences.getBoolean(context, "PREMIUM");
        mParentLayout = getActivity().findViewById(android.R.id.content);

        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);

        recyclerView = getView().findViewById(R.id.settings_recycle);
        settingItemList = new ArrayList<>();
        // Row order is relied on: item 0 is the sign-in row that signInSignOut relabels.
        settingItemList.add(new SettingItem(R.drawable.ic_signin, signInText));
        settingItemList.add(new SettingItem(R.drawable.ic_settings_language, getString(R.string.language)));
        // Only the mobile data row is built with the extra true argument.
        settingItemList.add(new SettingItem(R.drawable.ic_transfer, getString(R.string.mobile_data), true));
        settingItemList.add(new SettingItem(R.drawable.ic_settings_notification, getString(R.string.notifications)));
        settingItemList.add(new SettingItem(R.drawable.ic_settings_premium, premium ? getString(R.string.cancel_subsc) : getString(R.string.subscriptions)));
        settingItemList.add(new SettingItem(R.drawable.ic_lungs_settings, getString(R.string.breath_techniques)));
        settingItemList.add(new SettingItem(R.drawable.ic_settings_clear_downloads, getString(R.string.clear_downloads)));
        settingItemList.add(new SettingItem(R.drawable.ic_history, getString(R.string.user_history)));
        settingItemList.add(new SettingItem(R.drawable.ic_stats, getString(R.string.sound_stats)));

        setRecycle();
    }

    /**
     * A fresh adapter is created on each start, so nothing from the previous list carries over.
     */
    private void setRecycle() {
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SettingsAdapter(getContext(), settingItemList, this);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void showLanguageDialog() {
        DialogsController.showLanguageDialog(getContext(), this);
    }

    /**
     * Asks for confirmation before clearing downloaded audio; the positive button clears the
     * AudioCache for this context and confirms with a short snackbar.
     */
    @Override
    public void showClearDialog() {
        AlertDialog dialog = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme)
                .setMessage(R.string.you_sure)
                .setTitle(R.string.clear_downloads)
                .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    AudioCache audioCache = new AudioCache();
                    audioCache.clearCache(context);
                    makeSnackBarMessage(getString(R.string.cleared));

                })
                .setNegativeButton(R.string.cancel, null)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_shape))
                .show();
        // The dialog buttons exist only once show() has built the dialog, so their caps style is
        // changed afterwards.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setAllCaps(false);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setAllCaps(false);
    }

    /**
     * Any remembered Google account counts, whether or not it is the one behind the current
     * Firebase user.
     */
    private boolean isSignedInWithGoogle() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
        return account != null;
    }

    /**
     * When signed in, this signs out of Firebase, and also out of Google when a Google account is
     * remembered. When signed out, it only starts SignInActivity, and the row label is refreshed
     * by onStart when the user returns.
     */
    @Override
    public void signInSignOut() {
        if (isSignedIn) {
            mAuth.signOut();
            if (isSignedInWithGoogle()) {
                GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.default_web_client_id))
                        .requestEmail()
                        .build();
                GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(getContext(), gso);
                mGoogleSignInClient.signOut();
            }

            signInText = getString(R.string.sign_up_log_in);
            isSignedIn = false;
            // Updates the existing row object and notifies the adapter, rather than rebuilding the
            // list.
            settingItemList.get(0).setText(signInText);
            adapter.notifyDataSetChanged();

            //Clear Premium features
            Purchases.getSharedInstance().reset();
        } else {
            Intent intent = new Intent(context, SignInActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Recreating the host activity rebuilds its views, and this fragment's onStart then applies
     * the stored language again through Utils.setLanguage.
     */
    @Override
    public void updateLanguage() {
        getActivity().recreate();
    }

    @Override
    public void updateMobilePrefs(boolean updatePrefs) {
        AppPreferences.saveBoolean(context, "MOBILE_USE", updatePrefs);
    }

    /**
     * Fetches current purchaser info, so the choice here does not depend on the stored PREMIUM
     * flag.
     */
    @Override
    public void subscriptionsScreen() {
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(@NonNull PurchaserInfo purchaserInfo) {
                // Premium counts as active only when an entitlement named Premium exists and is
                // active; a missing entitlement is treated as inactive instead of causing an
                // error.
                boolean active = purchaserInfo.getEntitlements().get("Premium") != null && purchaserInfo.getEntitlements().get("Premium").isActive();

                if (active) {
                    // Subscribers are sent to the store page for managing their subscription,
                    // using the management URL from the purchaser info.
                    ThirdPartyAppLauncher.launchPlayStoreURL(context, purchaserInfo.getManagementURL());
                } else {
                    Intent intent = new Intent(context, SubscriptionActivity.class);
                    context.startActivity(intent);
                }
            }

            @Override
            public void onError(@NonNull PurchasesError purchasesError) {
                Intent intent = new Intent(context, SubscriptionActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void breathScreen() {
        Intent intent = new Intent(getContext(), BreatheSelectionActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a confirmation bar over the activity's content view, with an x action that dismisses
     * it early.
     */
    private void makeSnackBarMessage(String message) {
        Snackbar snackbar = Snackbar.make(mParentLayout, message, Snackbar.LENGTH_SHORT);
        snackbar.setBackgroundTint(ContextCompat.getColor(context, R.color.play_button));
        snackbar.setTextColor(ContextCompat.getColor(context, R.color.white));
        // Overrides LENGTH_SHORT, so the bar stays for 700 milliseconds.
        snackbar.setDuration(700);
        snackbar.show();
        snackbar.setActionTextColor(Color.WHITE);
        snackbar.setAction("x", view -> {
            snackbar.dismiss();
        });
    }
}
