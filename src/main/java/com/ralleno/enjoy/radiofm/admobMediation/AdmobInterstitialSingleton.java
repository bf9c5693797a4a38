/*
 * Keeps one process-wide interstitial ad for the click ad unit. The first getInstance call creates
 * it and requests an ad, and later calls return the same object. showInterstitial shows the ad
 * only if it has finished loading, and closing an ad triggers a fresh request so a later call can
 * show again. A failed load only sets a flag, which showInterstitial clears while requesting a new
 * ad.
 */
package com.ralleno.enjoy.radiofm.admobMediation;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobInterstitialSingleton {

    /**
     * Static, so the ad and its loaded state are shared by all callers of getInstance.
     */
    private static InterstitialAd mInterstitialAd;

    private static AdmobInterstitialSingleton sInterstitialSingleton;
    /**
     * Wall-clock milliseconds of the last time an interstitial opened, written by the listener.
     */
    public static long lastShowAdTimeStamp;
    /**
     * Set by a failed load and cleared by showInterstitial, which then repeats the request.
     */
    private boolean mError;

    /**
     * Only the first caller's Activity is used, through its application context, so the static ad
     * does not keep that screen alive; later arguments are ignored.
     */
    public static AdmobInterstitialSingleton getInstance(Activity context) {
        if (sInterstitialSingleton == null) {
            sInterstitialSingleton = new AdmobInterstitialSingleton(context);
        }
        return sInterstitialSingleton;
    }

    private AdmobInterstitialSingleton(Activity context) {
        mInterstitialAd = new InterstitialAd(context.getApplicationContext());
        mInterstitialAd.setAdUnitId(AdmobConfig.AM_CLICK());
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                mError = true;
            }
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
                // Reloads after each close so that a new ad can be ready for the next
                // showInterstitial call.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdOpened() {
                lastShowAdTimeStamp = System.currentTimeMillis();
            }

            @Override
            public void onAdLoaded() {

            }
        });
    }



    /**
     * Returns true only when a loaded ad was shown and no load failure had been recorded. It never
     * waits for an ad to load.
     */
    public boolean showInterstitial() {

        boolean isAdsShown = false;

        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            isAdsShown = true;
        }

        // After a recorded failure, the result is forced to false and a new request is made.
        if (mError) {
            mError = false;
            isAdsShown = false;
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return isAdsShown;
    }

}
