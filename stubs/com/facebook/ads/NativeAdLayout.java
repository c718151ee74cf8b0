// Stand-in for the Audience Network SDK (an ad service, not rebuilt here): the layout a native ad
// is drawn into. It is a plain FrameLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }
}
