/*
 * Loads one native ad for the given ad unit and shows it in a caller's container, using a layout
 * chosen by the caller. load builds an AdLoader, keeps it in a field that the loaded callback
 * reads to see whether loading is still running, and then starts the request. When an ad arrives,
 * its headline, body, call-to-action and media view are bound to the inflated ad view, which
 * becomes the container's only child. The outcome goes back through the AdMobListener.
 */
package com.ralleno.enjoy.radiofm.admobMediation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdmobNative {
    /**
     * {@link AdLoader} used to load ads.
     */
    AdLoader adLoader;


    /**
     * iLayout must have a UnifiedNativeAdView root containing views with the ids native_title,
     * native_text, native_cta and ad_media, since initLayout looks them up and uses them without
     * null checks.
     */
    public void load(final Context context, String native_id, final ViewGroup listview, final int iLayout, final AdMobListener admobListener){

        adLoader = new AdLoader.Builder(context, native_id)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    /**
                     * Called when a native ad is successfully loaded; shows it in the container
                     * once the loader has finished.
                     *
                     * @param unifiedNativeAd The native ad that was loaded.
                     */
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        Log.d("AdmobNative","success");
                        // An ad delivered while the loader still reports loading is dropped and
                        // success() is not called. The field is read here, so a later load() call
                        // that replaces adLoader changes which loader this check looks at.
                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                        }else {
                            UnifiedNativeAdView unifiedNativeAdView=(UnifiedNativeAdView) LayoutInflater.from(context).
                                    inflate(iLayout,null);

                            initLayout(unifiedNativeAdView,unifiedNativeAd);

                            // Removing the old children first keeps just this ad in the container.
                            listview.removeAllViews();
                            listview.addView(unifiedNativeAdView);
                            admobListener.success();

                        }

                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("AdmobNative","error"+ errorCode);
                        // Failure reaches the caller only through this call, with the SDK's error
                        // code; nothing is retried.
                        admobListener.error(errorCode);
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();

// Start loading ads here...
       adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Each asset view is filled, then registered with the ad view, and setNativeAd is called only
     * after every view is registered.
     */
    private void initLayout(UnifiedNativeAdView unifiedNativeAdView, UnifiedNativeAd unifiedNativeAd) {
        TextView headline=unifiedNativeAdView.findViewById(R.id.native_title);
        headline.setText(unifiedNativeAd.getHeadline());
        unifiedNativeAdView.setHeadlineView(headline);

        TextView body=unifiedNativeAdView.findViewById(R.id.native_text);
        body.setText(unifiedNativeAd.getBody());
        unifiedNativeAdView.setBodyView(body);

        TextView cta=unifiedNativeAdView.findViewById(R.id.native_cta);
        cta.setText(unifiedNativeAd.getCallToAction());
        unifiedNativeAdView.setCallToActionView(cta);

        // No content is set on the media view here; registering it lets the ad place its main
        // image or video there.
        MediaView mediaView=unifiedNativeAdView.findViewById(R.id.ad_media);
        unifiedNativeAdView.setMediaView(mediaView);
        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }



}
