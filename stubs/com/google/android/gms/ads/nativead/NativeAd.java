// Stand-in for the Google Mobile Ads SDK (an ad service): only what this app calls, no network.
package com.google.android.gms.ads.nativead;

/** A blank ad: its headline is empty. */
public class NativeAd {
    public String getHeadline() {
        return "";
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
