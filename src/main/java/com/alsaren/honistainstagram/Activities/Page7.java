/*
 * Shows headings from Config and the first three entries of Config.jsonTips as captioned,
 * circle-cropped images, with a native ad and a banner, and moves to Page8 when the favorite
 * button is tapped. The tap shows a non-cancelable progress dialog, waits Config.loadingTime, then
 * shows the AppLovin rewarded ad if one is ready, or opens Page8 directly. With AppLovin on, the
 * ad is loaded in onCreate. The listener callbacks reload it, retry failed loads with growing
 * delays, and open Page8 after the ad closes or fails to display, dismissing the dialog that
 * nextActivity stored in progressDialog.
 */
package com.alsaren.honistainstagram.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.alsaren.honistainstagram.AdsManager;
import com.alsaren.honistainstagram.Config;
import com.alsaren.honistainstagram.R;

import java.util.concurrent.TimeUnit;

public class Page7 extends AppCompatActivity implements MaxRewardedAdListener {
    private final Class<?> nextActivity = Page8.class;
    private ProgressDialog progressDialog;
    /**
     * Consecutive rewarded load failures; zeroed in onAdLoaded and used as the backoff exponent in
     * onAdLoadFailed.
     */
    private int retryAttempt;
    private MaxRewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page7);
        TextView txtH1 = findViewById(R.id.txtH1);
        TextView txtH2 = findViewById(R.id.txtH2);
        txtH1.setText(Config.jsonH1);
        txtH2.setText(Config.jsonH2);
        ImageView img1 = findViewById(R.id.img1);
        ImageView img2 = findViewById(R.id.img2);
        ImageView img3 = findViewById(R.id.img3);
        TextView txt1 = findViewById(R.id.txt1);
        TextView txt2 = findViewById(R.id.txt2);
        TextView txt3 = findViewById(R.id.txt3);

        // All six lookups run before any view is set. If jsonTips has fewer than three entries, or
        // one lacks a title or image, the JSON exception skips every setText and Glide call, and
        // the views keep their layout content.
        try {
            final String title1 = Config.jsonTips.getJSONObject(0).getString("title");
            final String title2 = Config.jsonTips.getJSONObject(1).getString("title");
            final String title3 = Config.jsonTips.getJSONObject(2).getString("title");
            final String image1 = Config.jsonTips.getJSONObject(0).getString("image");
            final String image2 = Config.jsonTips.getJSONObject(1).getString("image");
            final String image3 = Config.jsonTips.getJSONObject(2).getString("image");
            txt1.setText(title1);
            txt2.setText(title2);
            txt3.setText(title3);
            // Glide ties each request to this activity's lifecycle and crops the loaded image to a
            // circle before placing it in its view.
            Glide.with(Page7.this).load(image1).circleCrop().into(img1);
            Glide.with(Page7.this).load(image2).circleCrop().into(img2);
            Glide.with(Page7.this).load(image3).circleCrop().into(img3);
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        FrameLayout nativeAdContainer_admob = findViewById(R.id.adMob_native);
        NativeAdView CustomAdView_admob = (NativeAdView) getLayoutInflater().inflate(R.layout.native_admob_layout, null);

        NativeAdLayout facebookNativeAdContainer = findViewById(R.id.fan_native);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
        // Kept local because only onCreate uses it; nextActivity makes no interstitial calls.
        AdsManager adsManager = new AdsManager(this);
        adsManager.showNative(nativeAdContainer_admob, CustomAdView_admob, facebookNativeAdContainer, adChoicesContainer);

        // banner ad
        LinearLayout adBanner = findViewById(R.id.adBanner);
        adsManager.showBanner(adBanner);

        LinearLayout btnFavorite = findViewById(R.id.btnFavorite);
        btnFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity();
            }
        });

        // rewardedAd is assigned only under this flag; nextActivity and the listener callbacks
        // reach it only along AppLovin paths, since the listener is registered only here.
        if (Config.isAppLovin) {
            rewardedAd = MaxRewardedAd.getInstance(Config.appLovinRewardedId, this);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();
        }
    }

    private void nextActivity() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The lambda runs on the main thread after Config.loadingTime milliseconds; when a ready
        // ad is shown, the dialog stays up until onAdHidden handles navigation.
        new Handler().postDelayed(() -> {
            if (Config.isAppLovin) {
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), nextActivity));
                }
            } else {
                progressDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), nextActivity));
            }

        }, Config.loadingTime);
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        retryAttempt = 0;
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    @Override
    public void onAdHidden(MaxAd ad) {
        // Loads the next ad for a later tap before dismissing the dialog and opening Page8.
        rewardedAd.loadAd();
        progressDialog.dismiss();
        startActivity(new Intent(getApplicationContext(), nextActivity));
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay is 2^min(6, attempts) seconds: 2 s after the first failure, 16 s after the
        // fourth, and a flat 64 s from the sixth on.
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                rewardedAd.loadAd();
            }
        }, delayMillis);
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A display failure reuses the close path, so the user is not left behind the progress
        // dialog.
        onAdHidden(ad);
    }

    @Override
    public void onRewardedVideoStarted(MaxAd ad) {

    }

    @Override
    public void onRewardedVideoCompleted(MaxAd ad) {

    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {

    }

}
