/*
 * Static helpers that each fire one intent: either a share chooser with the app name and its store
 * listing, or a view intent for the privacy or terms link taken from string resources.
 */
package com.belmevik.healingsounds.misc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.belmevik.healingsounds.R;

/**
 * Share, privacy policy and terms, opened from the menus.
 */
public class SideMenuItemsImpl {

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The store link is built from the running package name, so it follows the installed
        // application id.
        intent.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
    }

    public static void openPrivacy(Context context) {
        openLink(context, context.getString(R.string.privacy_policy_url));
    }

    public static void openTerms(Context context) {
        openLink(context, context.getString(R.string.terms_url));
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it.
     */
    private static void openLink(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
