// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): told when an ad has
// loaded. The stand-in never fills an ad, so it is never called.
package com.facebook.ads;

public interface AdListener {

    void onAdLoaded();
}
