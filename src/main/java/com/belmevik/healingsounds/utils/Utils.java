/*
 * Static helpers that convert dp to pixels, check the active network, Wi-Fi or mobile links, and
 * apply the saved language to the app's resources.
 */
package com.belmevik.healingsounds.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.Locale;

public class Utils {

    public static int convertDipToPixels(float dips, Context context) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.625 gives
        // 26.25 + 0.5 = 26.75, which becomes 26.
        return (int) (dips * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isConnected(Context context){
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Below API 23 the older NetworkInfo state is used; from 23 on, the active network must
        // report the INTERNET capability. With no active network the result is false.
        if (Build.VERSION.SDK_INT < 23) {
            final NetworkInfo ni = connectivityManager.getActiveNetworkInfo();

            if (ni != null) {
                return ni.isConnectedOrConnecting();
            }
        } else {
            final Network n = connectivityManager.getActiveNetwork();

            if (n != null) {
                final NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(n);

                return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context){
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean hasMobile = false;
        try {
            // Every known network is checked and the results are ORed, so one connected mobile
            // network makes the result true.
            for (Network network : mConnectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE){
                    hasMobile |= networkInfo.isConnected();
                }
            }
        } catch (NullPointerException e) { /* keep the result found so far */ }
        return hasMobile;
    }

    public static boolean isWiFiConnected(Context context){
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean hasWifi = false;
        try {
            // Works like isMobileConnected but looks for networks of Wi-Fi type.
            for (Network network : mConnectivityManager.getAllNetworks()) {
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                if(networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
                    hasWifi |= networkInfo.isConnected();
                }
            }

        } catch (NullPointerException e) { /* keep the result found so far */ }
        return hasWifi;
    }

    public static void setLanguage(Context context){
        // The saved code is lowercased, so "EN" becomes "en" before the Locale is built.
        String lang = LanguageController.getLanguage(context).toLowerCase();
        Locale myLocale = new Locale(lang.toLowerCase());
        // Changes the process-wide default locale as well as the resources of the given context.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Only the locale is set on the new Configuration before it is applied to this context's
        // resources.
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

}
