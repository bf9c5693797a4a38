package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the AdMob SDK, which is not rebuilt here: its ad service is out of reach. Every
 * load answers "no fill" through the listener the app set, as the service would when it has no ad,
 * unless a test calls setFill(true); then loads deliver a test ad.
 */
public class MobileAds {
    private static boolean fill;

    /** For tests only: whether the following loads deliver an ad. */
    public static void setFill(boolean deliver) {
        fill = deliver;
    }

    public static boolean fills() {
        return fill;
    }

    /** Answers a load later on the main thread, as the SDK does. */
    public static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    public static void initialize(Context context, String applicationCode) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
