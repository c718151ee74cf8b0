/*
 * Holds one shared controller that loads Facebook Audience Network ads unless the PREMIUM
 * preference is set. An interstitial is loaded ahead of time with preLoadInterstitial and used up
 * by loadInterstitial. Native ads are created one per frame and kept in a list until destroyNative
 * releases them all.
 */
package com.belmevik.healingsounds.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.belmevik.healingsounds.utils.AppPreferences;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the interstitial and native ads for users who are not PREMIUM. An intent handed to
 * loadInterstitial is always started, after the ad when one is shown.
 */
public class AdsController {

    private static final String INTERSTITIAL_ID = "interstitial_placement";
    private static final String NATIVE_ID = "native_placement";

    private static AdsController mInstance;

    private Context context;
    private Activity activity;
    private InterstitialAd interstitialAd;
    private final List<NativeAd> nativeAds = new ArrayList<>();

    private AdsController(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Each call points the shared instance at the caller's context and activity, so intents are
     * started from the most recent caller.
     */
    public static AdsController getInstance(Context context, Activity activity) {
        if (mInstance == null) {
            mInstance = new AdsController(context, activity);
        } else {
            mInstance.context = context;
            mInstance.activity = activity;
        }
        return mInstance;
    }

    private boolean isPremium() {
        return AppPreferences.getBoolean(context, "PREMIUM");
    }

    public void preLoadInterstitial() {
        // Only one interstitial is held at a time; a second call while one is loading or loaded
        // does nothing.
        if (isPremium() || interstitialAd != null) {
            return;
        }
        interstitialAd = new InterstitialAd(context, INTERSTITIAL_ID);
        interstitialAd.loadAd(() -> { });
    }

    public void loadInterstitial(Intent intent) {
        // If no loaded ad is held, for example before preLoadInterstitial or while it is still
        // loading, the intent starts at once.
        if (!isPremium() && interstitialAd != null && interstitialAd.isAdLoaded()) {
            InterstitialAd shown = interstitialAd;
            // The field is cleared before showing, so this ad is shown once and the next
            // preLoadInterstitial can load a new one.
            interstitialAd = null;
            shown.show(() -> activity.startActivity(intent));
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Fills the frame with a native ad; the divider line shows with it. Each slot keeps its ad
     * until destroyNative.
     */
    public void loadNativeAdmob(FrameLayout frameLayout, View line) {
        if (isPremium()) {
            return;
        }
        NativeAd nativeAd = new NativeAd(context, NATIVE_ID);
        // Added before loading, so destroyNative also releases ads whose load has not finished.
        nativeAds.add(nativeAd);
        nativeAd.loadAd(() -> {
            frameLayout.removeAllViews();
            frameLayout.addView(new NativeAdLayout(context));
            line.setVisibility(View.VISIBLE);
        });
    }

    public void destroyNative() {
        for (NativeAd nativeAd : nativeAds) {
            nativeAd.destroy();
        }
        // Clearing the list lets the next screen start with none held.
        nativeAds.clear();
    }
}
