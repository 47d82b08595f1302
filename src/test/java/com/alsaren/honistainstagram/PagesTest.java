/*
 * Robolectric tests that drive pages 6 to 9 and the ad fallbacks through the SDK classes shown
 * here, which succeed for non-empty ids, fail for empty ones and post their callbacks to the main
 * looper. Expected texts are read from data.json on disk, independently of App. Time moves only
 * when a test idles the main looper, and waitForNext advances it by Config.loadingTime. Tests that
 * change Config's static fields rely on restoreConfig to put back the values captured when the
 * test instance was built.
 */
package com.alsaren.honistainstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsaren.honistainstagram.Activities.Page6;
import com.alsaren.honistainstagram.Activities.Page7;
import com.alsaren.honistainstagram.Activities.Page8;
import com.alsaren.honistainstagram.Activities.Page9;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.ads.AdOptionsView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
    /**
     * JUnit builds a new instance for each test method, so these fields hold the values from
     * before the current test changed them.
     */
    private final boolean isAppLovin = Config.isAppLovin;
    private final String rewardedId = Config.appLovinRewardedId;
    private final String nativeId = Config.admobNativeId;
    private final JSONArray tips = Config.jsonTips;
    private final JSONObject data;
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    public PagesTest() throws Exception {
        // The path is relative to the working directory, so the tests must run from the module
        // root.
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/data.json")), "UTF-8"));
    }

    /**
     * Restores only the four fields that tests here change.
     */
    @After
    public void restoreConfig() {
        Config.isAppLovin = isAppLovin;
        Config.appLovinRewardedId = rewardedId;
        Config.admobNativeId = nativeId;
        Config.jsonTips = tips;
    }

    private JSONObject tip(int i) throws Exception {
        return data.getJSONArray("tips").getJSONObject(i);
    }

    private static <T extends Activity> T start(Class<T> page) {
        return Robolectric.buildActivity(page).setup().get();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int image(Activity page, int id) {
        // getCreatedFromResId gives the resource id the drawable was loaded from, so it can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent waitForNext(Activity page) {
        // Advances the clock by loadingTime and runs every task due by then, including posted ad
        // callbacks. If no activity was started, this returns null and target throws.
        looper.idleFor(Duration.ofMillis(Config.loadingTime));
        return shadowOf(page).getNextStartedActivity();
    }

    private static Class<?> target(Intent intent) throws Exception {
        return Class.forName(intent.getComponent().getClassName());
    }

    @Test
    public void launcherIsPage6WithHeadingsFromData() throws Exception {
        // Read from the manifest, so this checks which activity is the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.alsaren.honistainstagram");
        assertEquals(Page6.class, target(launch));
        Page6 page = start(Page6.class);
        assertEquals(data.getString("h1"), text(page, R.id.txtH1));
        assertEquals(data.getString("h2"), text(page, R.id.txtH2));
    }

    @Test
    public void page6IconsMarkTheTappedOne() {
        Page6 page = start(Page6.class);
        page.findViewById(R.id.male).performClick();
        // Tapping one icon marks it selected and puts the other back to its plain drawable.
        assertEquals(R.drawable.ic_male_selected, image(page, R.id.male));
        assertEquals(R.drawable.ic_female, image(page, R.id.female));
        page.findViewById(R.id.female).performClick();
        assertEquals(R.drawable.ic_female_selected, image(page, R.id.female));
        assertEquals(R.drawable.ic_male, image(page, R.id.male));
    }

    @Test
    public void page6ContinueShowsRewardedAdThenStartsPage7() throws Exception {
        Page6 page = start(Page6.class);
        List<String> calls = new ArrayList<>();
        // The proxy records each callback name and then forwards it to the page, so the page still
        // reacts. getInstance returns one shared instance per id, so this replaces the page's own
        // listener. The expected list below holds no load before the display, so the setup load
        // had already finished when this ran.
        MaxRewardedAd.getInstance(Config.appLovinRewardedId, page).setListener((MaxRewardedAdListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {MaxRewardedAdListener.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.invoke(page, args);
                }));
        page.findViewById(R.id.btnContinue).performClick();
        // A dialog is expected to be open right after the click and closed once the ad has been
        // hidden.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Page7.class, target(waitForNext(page)));
        // The expected order is display, hide, then a new load, so the page is expected to load
        // the next ad after the shown one closes.
        assertEquals(Arrays.asList("onAdDisplayed", "onAdHidden", "onAdLoaded"), calls);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aRewardedAdThatFailsToDisplayStillLeadsToTheNextPage() throws Exception {
        // There are four pages but three buttons: page i is tapped, and page i+1 must be the one
        // it starts.
        Class<?>[] pages = {Page6.class, Page7.class, Page8.class, Page9.class};
        int[] buttons = {R.id.btnContinue, R.id.btnFavorite, R.id.btn1};
        for (int i = 0; i < 3; i++) {
            Activity page = start(pages[i].asSubclass(Activity.class));
            page.findViewById(buttons[i]).performClick();
            ((MaxRewardedAdListener) page).onAdDisplayFailed(null, null);
            // No looper idling happens after the direct onAdDisplayFailed call, so closing the
            // dialog and starting the next page must happen synchronously in that callback.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(pages[i + 1], target(shadowOf(page).getNextStartedActivity()));
        }
    }

    @Test
    public void page7ShowsThreeTipsAndLeadsToPage8() throws Exception {
        Page7 page = start(Page7.class);
        assertEquals(tip(0).getString("title"), text(page, R.id.txt1));
        assertEquals(tip(1).getString("title"), text(page, R.id.txt2));
        assertEquals(tip(2).getString("title"), text(page, R.id.txt3));
        page.findViewById(R.id.btnFavorite).performClick();
        assertEquals(Page8.class, target(waitForNext(page)));
    }

    @Test
    public void page8ShowsFourTipsAndSendsTheTappedOneAfterTheRewardedAd() throws Exception {
        Page8 page = start(Page8.class);
        int[] titles = {R.id.tip1Title, R.id.tip2Title, R.id.tip3Title, R.id.tip4Title};
        for (int i = 0; i < 4; i++) {
            assertEquals(tip(i).getString("title"), text(page, titles[i]));
        }
        // btn3 must send tip index 2, so the buttons count from 1 over the array's 0-based
        // indexes.
        page.findViewById(R.id.btn3).performClick();
        Intent next = waitForNext(page);
        assertEquals(Page9.class, target(next));
        assertEquals(tip(2).getString("title"), next.getStringExtra("title"));
        assertEquals(tip(2).getString("content"), next.getStringExtra("content"));
    }

    @Test
    public void page9ShowsTheTipItIsGiven() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Page9.class)
                .putExtra("title", "T").putExtra("content", "C");
        Page9 page = Robolectric.buildActivity(Page9.class, intent).setup().get();
        assertEquals("T", text(page, R.id.txtTitle));
        assertEquals("C", text(page, R.id.txtContent));
    }

    @Test
    public void bannerAndAdMobNativeAdsShow() {
        Page6 page = start(Page6.class);
        assertTrue(((ViewGroup) page.findViewById(R.id.adBanner)).getChildAt(0) instanceof AdView);
        assertTrue(((ViewGroup) page.findViewById(R.id.adMob_native)).getChildAt(0) instanceof NativeAdView);
    }

    @Test
    public void withoutARewardedAdTheNextPageStartsAfterTheDialog() throws Exception {
        // With an empty id every MaxRewardedAd load fails, so this checks that the pages still
        // move on with no ad. The empty id gets its own shared instance, apart from the real one.
        Config.appLovinRewardedId = "";
        Page6 page6 = start(Page6.class);
        page6.findViewById(R.id.btnContinue).performClick();
        assertEquals(Page7.class, target(waitForNext(page6)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Page8 page8 = start(Page8.class);
        // btn2 maps to tip index 1, the same offset as btn3 to index 2.
        page8.findViewById(R.id.btn2).performClick();
        Intent next = waitForNext(page8);
        assertEquals(tip(1).getString("title"), next.getStringExtra("title"));
        assertEquals(tip(1).getString("content"), next.getStringExtra("content"));
    }

    @Test
    public void withAppLovinOffTheInterstitialShowsAfterTheNextPageStarts() throws Exception {
        Config.isAppLovin = false;
        // shows is static and keeps counting across tests in the same JVM, so the test compares
        // against a baseline instead of zero.
        int shows = InterstitialAd.shows;
        Page6 page6 = start(Page6.class);
        page6.findViewById(R.id.btnContinue).performClick();
        assertEquals(Page7.class, target(waitForNext(page6)));
        // One interstitial show per page change: one here, two after the Page8 step.
        assertEquals(shows + 1, InterstitialAd.shows);
        Page8 page8 = start(Page8.class);
        page8.findViewById(R.id.btn1).performClick();
        Intent next = waitForNext(page8);
        assertEquals(tip(0).getString("content"), next.getStringExtra("content"));
        assertEquals(shows + 2, InterstitialAd.shows);
    }

    /**
     * Runs the next scheduled task, a retry of the failed load. The idle then runs the posted
     * failure callback, which schedules the next retry, and the method returns how far ahead that
     * retry lies.
     */
    private long nextRetryDelay() {
        looper.runToNextTask();
        looper.idle();
        return looper.getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void failedRewardedLoadsRetryWithCappedBackoffThatALoadResets() {
        Config.appLovinRewardedId = "";
        Page7 page = start(Page7.class);
        // The delay doubles on each failure and stops at 64000: 4000, 8000, 16000, 32000, 64000,
        // then 64000 again.
        for (long delay : new long[] {4000, 8000, 16000, 32000, 64000, 64000}) {
            assertEquals(delay, nextRetryDelay());
        }
        // A direct success call with a null ad must reset the backoff; the retry already pending
        // still fails on the empty id, and the next wait is back at 2000.
        page.onAdLoaded(null);
        assertEquals(2000, nextRetryDelay());
    }

    @Test
    public void audienceNetworkNativeShowsWhenAdMobFails() {
        // With an empty AdMob id the loader fails, and the Audience Network load it starts runs
        // during setup's looper idling too. So AdMob's container must stay empty while the fan
        // container holds one rendered view.
        Config.admobNativeId = "";
        Page7 page = start(Page7.class);
        assertEquals(0, ((ViewGroup) page.findViewById(R.id.adMob_native)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.fan_native)).getChildCount());
        assertTrue(((ViewGroup) page.findViewById(R.id.ad_choices_container)).getChildAt(0) instanceof AdOptionsView);
    }

    @Test
    public void shortTipListsLeaveUnreadViewsEmpty() throws Exception {
        // getJSONArray returns the array inside data, so removing from it also changes what tip(i)
        // returns; tip(2) is read here before index 2 is removed.
        JSONArray shortTips = data.getJSONArray("tips");
        shortTips.remove(3);
        Config.jsonTips = shortTips;
        Page8 page8 = start(Page8.class);
        assertEquals(tip(2).getString("title"), text(page8, R.id.tip3Title));
        // With three tips, the fourth title view is expected to stay empty instead of failing.
        assertEquals("", text(page8, R.id.tip4Title));
        page8.findViewById(R.id.btn1).performClick();
        assertEquals("", waitForNext(page8).getStringExtra("content"));
        // Two tips remain, and Page7 is expected to leave even its first text empty and its first
        // image without a drawable.
        shortTips.remove(2);
        Page7 page7 = start(Page7.class);
        assertEquals("", text(page7, R.id.txt1));
        assertNull(((ImageView) page7.findViewById(R.id.img1)).getDrawable());
    }
}
