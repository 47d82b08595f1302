// Stand-in for the Audience Network SDK (an ad service): only what this app calls, no network.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeAdView {
    /** A blank ad renders as an empty view. */
    public static View render(Context context, NativeAd ad) {
        return new View(context);
    }
}
