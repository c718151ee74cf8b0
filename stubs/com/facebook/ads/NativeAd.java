// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): a native ad that never
// fills.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd(AdListener listener) {
    }

    public void destroy() {
    }
}
