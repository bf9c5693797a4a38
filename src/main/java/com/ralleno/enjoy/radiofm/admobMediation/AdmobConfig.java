package com.ralleno.enjoy.radiofm.admobMediation;

public class AdmobConfig {
    public static boolean IS_DEBUG;
    /**
     * These values are computed once, at class initialization; assigning IS_DEBUG later does not
     * change them.
     */
    public static final String AM_NATIVE = IS_DEBUG ? "ca-app-pub-3940256099942544/2247696110" : "YOUR_NATIVE_AD_UNIT_ID";
    public static final String AM_CLICK = IS_DEBUG ? "ca-app-pub-3940256099942544/1033173712" : "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public static final String AM_REWARD = IS_DEBUG ? "ca-app-pub-3940256099942544/5224354917" : "YOUR_REWARDED_AD_UNIT_ID";

}
