// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): a full-screen ad that
// never fills.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd(AdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show(Runnable onDismissed) {
        onDismissed.run();
    }

    public void destroy() {
    }
}
