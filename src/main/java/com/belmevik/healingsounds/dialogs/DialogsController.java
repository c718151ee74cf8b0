/*
 * Static entry points that build and show the app's dialogs, plus a counter-driven prompt that
 * asks the user to rate the app. Most helpers create a custom Dialog, make its window background
 * transparent, optionally add the slide animation, and show it. The rating flow chains two
 * MaterialAlertDialogs and stores the outcome under RATE_STATE. Together with the SHOW_RATE_DIALOG
 * counter in AppPreferences, that value decides whether the prompt comes back.
 */
package com.belmevik.healingsounds.dialogs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;

import androidx.core.content.ContextCompat;

import com.belmevik.healingsounds.R;
import com.belmevik.healingsounds.activities.INotification;
import com.belmevik.healingsounds.database.Alarm;
import com.belmevik.healingsounds.database.SoundDescription;
import com.belmevik.healingsounds.ui.SettingsUpdate;
import com.belmevik.healingsounds.utils.AppPreferences;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.Objects;

public class DialogsController {

    public static void showInfoDialog(Context context, SoundDescription soundDesc) {
        Dialog dialog = new InfoDialog(context, soundDesc);
        // requireNonNull throws at once if the dialog has no window; the transparent background
        // lets the layout's own background show instead of the default frame.
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void showTextDialog(Context context, String title, String content) {
        Dialog dialog = new TextDialog(context, title, content);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Same as showTextDialog but takes a CharSequence, so styled text can be passed.
     */
    public static void showAboutDialog(Context context, String title, CharSequence content) {
        Dialog dialog = new TextDialog(context, title, content);
        Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void showLanguageDialog(Context context, SettingsUpdate callback) {
        Dialog dialog = new LanguageDialog(context, callback);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public static void showNotificationDialog(Context context, INotification iNotification) {
        Dialog dialog = new NotificationDialog(context, iNotification);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Passes an alarm, its position and the isUpdate flag on to NotificationDialog.
     */
    public static void showNotificationDialog(Context context, INotification iNotification,
                                              boolean isUpdate, Alarm alarm, int position) {
        Dialog dialog = new NotificationDialog(context, iNotification, isUpdate, alarm, position);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Counts calls and shows the prompt on the first call that finds the counter above 7 while
     * RATE_STATE is false. Starting from 0, calls one to eight raise it to 8, and the ninth shows
     * the dialog and resets it to 0. Once RATE_STATE is true, the counter just keeps rising and
     * the prompt is skipped.
     */
    public static void showRateDialog(Context context) {
        int counter = AppPreferences.getIntValueZero(context, "SHOW_RATE_DIALOG");
        if (counter > 7 && !AppPreferences.getBoolean(context, "RATE_STATE")) {
            AppPreferences.saveInt(context, "SHOW_RATE_DIALOG", 0);
            showLikeAppDialog(context);
        } else {
            counter++;
            AppPreferences.saveInt(context,
                    "SHOW_RATE_DIALOG", counter);
        }
    }

    /**
     * Yes leads to the store prompt, and No sets RATE_STATE so the counter no longer triggers it.
     * Closing the dialog any other way leaves RATE_STATE untouched, so the prompt returns after
     * the next counter cycle.
     */
    private static void showLikeAppDialog(Context context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);
        builder.setMessage(R.string.like_app)
                .setTitle(R.string.rta_dialog_title)
                .setPositiveButton(R.string.yes, (dialog, id) -> showRate(context))
                .setNegativeButton(R.string.rta_dialog_no, (dialog, id) -> AppPreferences.saveBoolean(context, "RATE_STATE", true))
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_shape))
                .setIcon(R.mipmap.healing)
                .show();
    }

    /**
     * OK and No both set RATE_STATE to true; the neutral choice writes false, so the prompt can
     * return after another cycle.
     */
    private static void showRate(Context context) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);
        builder.setMessage(R.string.rta_dialog_message)
                .setTitle(R.string.rta_dialog_title)
                .setPositiveButton(R.string.rta_dialog_ok, (dialog, id) -> {
                    AppPreferences.saveBoolean(context, "RATE_STATE", true);
                    final String appPackageName = context.getPackageName();
                    // The market scheme opens the store app; if no activity handles it, the catch
                    // falls back to the web listing for the same package.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    // NEW_TASK allows starting from a context that is not an activity; the other
                    // flags open the store in its own task without keeping it in history.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        context.startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, (dialog, id) -> AppPreferences.saveBoolean(context, "RATE_STATE", true))
                .setNeutralButton(R.string.rta_dialog_cancel, (dialog, id) -> AppPreferences.saveBoolean(context, "RATE_STATE", false))
                .setBackground(ContextCompat.getDrawable(context, R.drawable.dialog_shape))
                .setIcon(R.mipmap.healing)
                .show();
    }

    public static void showMobileDialog(Context context) {
    }

    public static void showHeadsetWarning(Context context) {
        // Shown only until WARNING_SHOW is stored as true.
        if (!AppPreferences.getBoolean(context, "WARNING_SHOW")) {
            Dialog dialog = new WarningDialog(context);
            Objects.requireNonNull(dialog.getWindow()).setWindowAnimations(R.style.DialogAnimation);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }
    }
}
