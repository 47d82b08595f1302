/*
 * Shows a screen with two headings from Config, a native ad, a banner and a pair of male/female
 * image toggles, then moves to Page7 when the continue button is tapped. The tap opens a
 * non-cancelable progress dialog and, after Config.loadingTime, either shows an AppLovin rewarded
 * ad or goes straight on. When AppLovin is on, the rewarded ad is loaded in onCreate, and the
 * listener callbacks reload it, retry failed loads with backoff, and open Page7 once the ad closes
 * or fails to display. The progressDialog field is shared between nextActivity, which creates it,
 * and onAdHidden, which dismisses it.
 */
package com.alsaren.honistainstagram.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.alsaren.honistainstagram.AdsManager;
import com.alsaren.honistainstagram.Config;
import com.alsaren.honistainstagram.R;

import java.util.concurrent.TimeUnit;

public class Page6 extends AppCompatActivity implements MaxRewardedAdListener {
    /**
     * Target of every navigation from this screen, used both on the timed path and in the ad
     * callbacks.
     */
    private final Class<?> nextActivity = Page7.class;
    private ProgressDialog progressDialog;
    private AdsManager adsManager;
    /**
     * Counts consecutive failed rewarded loads; it is reset to zero on a successful load and sets
     * the retry delay.
     */
    private int retryAttempt;
    private MaxRewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page6);
        TextView txtH1 = findViewById(R.id.txtH1);
        TextView txtH2 = findViewById(R.id.txtH2);
        txtH1.setText(Config.jsonH1);
        txtH2.setText(Config.jsonH2);

        FrameLayout nativeAdContainer_admob = findViewById(R.id.adMob_native);
        NativeAdView CustomAdView_admob = (NativeAdView) getLayoutInflater().inflate(R.layout.native_admob_layout, null);

        NativeAdLayout facebookNativeAdContainer = findViewById(R.id.fan_native);
        LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);

        adsManager = new AdsManager(this);
        adsManager.showNative(nativeAdContainer_admob, CustomAdView_admob, facebookNativeAdContainer, adChoicesContainer);

        LinearLayout btnContinue = findViewById(R.id.btnContinue);

        // The two icons act as a one-of-two toggle: each click puts up its own selected drawable
        // and resets the other icon to its plain one.
        final ImageView male = findViewById(R.id.male);
        final ImageView female = findViewById(R.id.female);

        male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                male.setImageResource(R.drawable.ic_male_selected);
                female.setImageResource(R.drawable.ic_female);
            }
        });

        female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                female.setImageResource(R.drawable.ic_female_selected);
                male.setImageResource(R.drawable.ic_male);
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity();
            }
        });

        // banner ad
        LinearLayout adBanner = findViewById(R.id.adBanner);
        adsManager.showBanner(adBanner);

        // The rewarded ad is created only when AppLovin is on, so rewardedAd stays null otherwise;
        // nextActivity checks the same flag before touching it.
        if (Config.isAppLovin) {
            rewardedAd = MaxRewardedAd.getInstance(Config.appLovinRewardedId, this);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();
        }

    }

    private void nextActivity() {
        // Requested before the delay, which gives the interstitial Config.loadingTime milliseconds
        // to load before showInterstitial runs in the non-AppLovin branch.
        adsManager.loadInterstitial();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed by the user while the delayed step is pending; it is
        // closed either below or in onAdHidden.
        progressDialog.setCancelable(false);
        progressDialog.show();
        new Handler().postDelayed(() -> {
            if (Config.isAppLovin) {
                // With a ready ad the dialog stays up and navigation waits for onAdHidden or
                // onAdDisplayFailed; otherwise the user goes on without an ad.
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    progressDialog.dismiss();
                    startActivity(new Intent(getApplicationContext(), nextActivity));
                }
            } else {
                progressDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), nextActivity));
                adsManager.showInterstitial();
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
        // Reloads first so a fresh ad is ready for the next tap, then dismisses the dialog opened
        // in nextActivity and opens Page7.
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
        // Exponential backoff capped at 2^6 seconds: attempt 1 waits 2 s, attempt 3 waits 8 s, and
        // attempt 6 or later waits 64 s.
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
        // A failed display is handled like a closed ad, so the waiting dialog is dismissed and the
        // user still reaches Page7.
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
