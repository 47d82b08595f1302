package com.alsaren.honistainstagram;

import org.json.JSONArray;

/** Settings that the pages and AdsManager read. App fills the texts from assets/data.json. */
public class Config {
    public static String jsonH1 = "";
    public static String jsonH2 = "";
    public static JSONArray jsonTips = new JSONArray();
    public static boolean isAppLovin = true;
    public static String appLovinRewardedId = "rewarded";
    public static int loadingTime = 3000;
    public static String admobBannerId = "banner";
    public static String admobNativeId = "native";
    public static String admobInterstitialId = "interstitial";
    public static String fanNativeId = "fan_native";
}
