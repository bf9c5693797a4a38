package com.ralleno.enjoy.radiofm.admobMediation;

public class AdmobConfig {
    public static boolean IS_DEBUG;
    /**
     * These values read IS_DEBUG at each call, so setting it at startup takes effect.
     */
    public static String AM_NATIVE() { return IS_DEBUG ? "ca-app-pub-3940256099942544/2247696110" : "YOUR_NATIVE_AD_UNIT_ID"; }
    public static String AM_CLICK() { return IS_DEBUG ? "ca-app-pub-3940256099942544/1033173712" : "YOUR_INTERSTITIAL_AD_UNIT_ID"; }
    public static String AM_REWARD() { return IS_DEBUG ? "ca-app-pub-3940256099942544/5224354917" : "YOUR_REWARDED_AD_UNIT_ID"; }

}
