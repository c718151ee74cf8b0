/*
 * Opens the given URI with an ACTION_VIEW intent from the caller's context.
 */
package com.belmevik.healingsounds.misc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class ThirdPartyAppLauncher {

    public static void launchPlayStoreURL(Context context, Uri uri) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
