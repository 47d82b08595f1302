/*
 * Loads the ads of one activity into views the caller passes in: a banner, a native ad, and an
 * interstitial that is loaded ahead and later shown once. The native path tries AdMob first and,
 * only when that load fails, renders an Audience Network ad into two other containers. The only
 * mutable state is the last loaded interstitial, so showInterstitial does nothing until a
 * loadInterstitial callback has delivered an ad. Ad unit ids are read from Config at each call, so
 * a changed id applies to the next load.
 */
package com.alsaren.honistainstagram;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAdView;

/** Banner, native and interstitial ads of one activity: AdMob first, Audience Network as native fallback. */
public class AdsManager {
    /**
     * Context for every ad view and load, and the activity the interstitial is shown over.
     */
    private final Activity activity;
    /**
     * Set only by the load callback and cleared after a show; null means no ad has arrived yet or
     * the last one was used.
     */
    private InterstitialAd interstitialAd;

    public AdsManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call adds a new AdView, so calling it twice leaves two banners in the container.
     */
    public void showBanner(LinearLayout container) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(Config.admobBannerId);
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * admobView must hold a TextView with id ad_headline; otherwise findViewById returns null and
     * setText throws. On AdMob failure, admobContainer is left as it was and the other two
     * containers get the fallback.
     */
    public void showNative(FrameLayout admobContainer, NativeAdView admobView, NativeAdLayout fanContainer,
                           LinearLayout adChoicesContainer) {
        new AdLoader.Builder(activity, Config.admobNativeId)
                .forNativeAd(ad -> {
                    TextView headline = admobView.findViewById(R.id.ad_headline);
                    headline.setText(ad.getHeadline());
                    admobView.setHeadlineView(headline);
                    admobView.setNativeAd(ad);
                    // Clearing first removes admobView if it is already a child here, since adding
                    // a view that still has a parent throws IllegalStateException; it also makes a
                    // repeat load replace the ad instead of stacking it.
                    admobContainer.removeAllViews();
                    admobContainer.addView(admobView);
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // There is no further fallback: if Audience Network also fails, its error
                        // is ignored and nothing is shown.
                        showFacebookNative(fanContainer, adChoicesContainer);
                    }
                })
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    /**
     * Both containers are cleared before adding, so a second success replaces the earlier ad and
     * its options view instead of appending.
     */
    private void showFacebookNative(NativeAdLayout fanContainer, LinearLayout adChoicesContainer) {
        com.facebook.ads.NativeAd nativeAd = new com.facebook.ads.NativeAd(activity, Config.fanNativeId);
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                fanContainer.removeAllViews();
                fanContainer.addView(com.facebook.ads.NativeAdView.render(activity, nativeAd));
                adChoicesContainer.removeAllViews();
                adChoicesContainer.addView(new AdOptionsView(activity, nativeAd, fanContainer));
            }

            // Errors and the other events are ignored, so after a failure both containers keep
            // whatever they held.
            @Override public void onError(Ad ad, AdError error) {}
            @Override public void onMediaDownloaded(Ad ad) {}
            @Override public void onAdClicked(Ad ad) {}
            @Override public void onLoggingImpression(Ad ad) {}
        }).build());
    }

    /**
     * The ad arrives later through the callback, so a showInterstitial call made right after this
     * returns without showing; a failed load leaves any earlier ad in place.
     */
    public void loadInterstitial() {
        InterstitialAd.load(activity, Config.admobInterstitialId, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        interstitialAd = ad;
                    }
                });
    }

    /** An interstitial is shown once, so it is dropped after showing. */
    public void showInterstitial() {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // A further show needs another loadInterstitial.
            interstitialAd = null;
        }
    }
}
