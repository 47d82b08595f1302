/*
 * Lists the first four entries of Config.jsonTips as titled, circle-cropped image buttons with a
 * banner, and opens Page9 with the chosen tip's text in the "title" and "content" extras. A tap
 * loads an interstitial, shows a non-cancelable progress dialog and, after Config.loadingTime,
 * either shows the AppLovin rewarded ad or starts Page9 directly. When the rewarded ad is shown,
 * the lambda's arguments are out of reach. For that case each click handler also copies its tip
 * into defaultTitle and defaultContent, which onAdHidden passes instead. The listener callbacks
 * reload the ad, retry failed loads with backoff and treat a display failure as a close.
 */
package com.alsaren.honistainstagram.Activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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
import com.alsaren.honistainstagram.AdsManager;
import com.alsaren.honistainstagram.Config;
import com.alsaren.honistainstagram.R;

import java.util.concurrent.TimeUnit;

public class Page8 extends AppCompatActivity implements MaxRewardedAdListener {

    private final Class<?> nextActivity = Page9.class;
    private ProgressDialog progressDialog;
    private AdsManager adsManager;
    private int retryAttempt;
    /**
     * The tip last tapped, read by onAdHidden to build Page9's extras after a rewarded ad.
     */
    private String defaultTitle = "";
    private String defaultContent = "";
    /**
     * The tip fields start empty and keep that value for any lookup that never ran.
     */
    private String title1 = "";
    private String title2 = "";
    private String title3 = "";
    private String title4 = "";
    private String desc1 = "";
    private String desc2 = "";
    private String desc3 = "";
    private String desc4 = "";
    private String img1 = "";
    private String img2 = "";
    private String img3 = "";
    private String img4 = "";
    private MaxRewardedAd rewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page8);

        // Lookups run in field order, so a short array leaves a partial result: with three
        // entries, title1 to title3 are set, title4 throws, and every desc and img field keeps its
        // initial value.
        try {
            title1 = Config.jsonTips.getJSONObject(0).getString("title");
            title2 = Config.jsonTips.getJSONObject(1).getString("title");
            title3 = Config.jsonTips.getJSONObject(2).getString("title");
            title4 = Config.jsonTips.getJSONObject(3).getString("title");
            desc1 = Config.jsonTips.getJSONObject(0).getString("content");
            desc2 = Config.jsonTips.getJSONObject(1).getString("content");
            desc3 = Config.jsonTips.getJSONObject(2).getString("content");
            desc4 = Config.jsonTips.getJSONObject(3).getString("content");
            img1 = Config.jsonTips.getJSONObject(0).getString("image");
            img2 = Config.jsonTips.getJSONObject(1).getString("image");
            img3 = Config.jsonTips.getJSONObject(2).getString("image");
            img4 = Config.jsonTips.getJSONObject(3).getString("image");
        } catch (Exception e) {
            Log.e("error", e.toString());
        }

        adsManager = new AdsManager(this);
        LinearLayout adBanner = findViewById(R.id.adBanner);
        adsManager.showBanner(adBanner);

        TextView tip1Title = findViewById(R.id.tip1Title);
        TextView tip2Title = findViewById(R.id.tip2Title);
        TextView tip3Title = findViewById(R.id.tip3Title);
        TextView tip4Title = findViewById(R.id.tip4Title);

        ImageView btn1 = findViewById(R.id.btn1);
        ImageView btn2 = findViewById(R.id.btn2);
        ImageView btn3 = findViewById(R.id.btn3);
        ImageView btn4 = findViewById(R.id.btn4);

        tip1Title.setText(title1);
        tip2Title.setText(title2);
        tip3Title.setText(title3);
        tip4Title.setText(title4);

        // Each image button loads its tip's image through Glide, bound to this activity and
        // cropped to a circle.
        Glide.with(Page8.this).load(img1).circleCrop().into(btn1);
        Glide.with(Page8.this).load(img2).circleCrop().into(btn2);
        Glide.with(Page8.this).load(img3).circleCrop().into(btn3);
        Glide.with(Page8.this).load(img4).circleCrop().into(btn4);

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assigning after the call still works: nextActivity only posts a delayed task, so
                // the defaults are set before any rewarded ad can show or close.
                nextActivity(title1, desc1);
                defaultTitle = title1;
                defaultContent = desc1;
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(title2, desc2);
                defaultTitle = title2;
                defaultContent = desc2;
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(title3, desc3);
                defaultTitle = title3;
                defaultContent = desc3;
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextActivity(title4, desc4);
                defaultTitle = title4;
                defaultContent = desc4;
            }
        });
        if (Config.isAppLovin) {
            rewardedAd = MaxRewardedAd.getInstance(Config.appLovinRewardedId, this);
            rewardedAd.setListener(this);
            rewardedAd.loadAd();
        }
    }

    /**
     * theTitle and theContent are captured by the lambda for the direct paths only; the rewarded
     * path relies on defaultTitle and defaultContent instead.
     */
    private void nextActivity(String theTitle, String theContent) {
        adsManager.loadInterstitial();
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait....");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Handler().postDelayed(() -> {
            if (Config.isAppLovin) {
                // With a ready ad the dialog stays up, and navigation moves to onAdHidden, which
                // uses the stored default tip.
                if (rewardedAd.isReady()) {
                    rewardedAd.showAd();
                } else {
                    progressDialog.dismiss();
                    Intent i = new Intent(Page8.this, nextActivity);
                    i.putExtra("title", theTitle);
                    i.putExtra("content", theContent);
                    startActivity(i);
                }
            } else {
                progressDialog.dismiss();
                Intent i = new Intent(Page8.this, nextActivity);
                i.putExtra("title", theTitle);
                i.putExtra("content", theContent);
                startActivity(i);
                // Shown after Page9 is started, using the interstitial requested at the top of
                // this method.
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
        // Reloads for the next tap, then builds the Page9 intent from the tip fields stored by the
        // last click handler.
        rewardedAd.loadAd();
        progressDialog.dismiss();
        Intent i = new Intent(getApplicationContext(), nextActivity);
        i.putExtra("title", defaultTitle);
        i.putExtra("content", defaultContent);
        startActivity(i);
    }

    @Override
    public void onAdClicked(MaxAd ad) {

    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        retryAttempt++;
        // The delay doubles with each failure up to the 2^6 cap: 2 s, 4 s, 8 s, and then 64 s from
        // the sixth consecutive failure on.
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
        // A display failure goes through the close path, so the dialog is dismissed and Page9
        // still opens.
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
