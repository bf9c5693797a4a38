/*
 * Loads one native ad for the given ad unit and shows it in a caller's container using the fixed
 * bottom layout. load builds an AdLoader, keeps it in a field that the loaded callback reads to
 * see whether loading is still running, and then starts the request. When an ad arrives, its
 * headline, body, optional icon and call-to-action are bound to the inflated ad view, which
 * becomes the container's only child. The outcome is reported through the AdMobListener, either
 * success() or error() with the SDK's code.
 */
package com.ralleno.enjoy.radiofm.admobMediation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobNativeBottom {
    /**
     * {@link AdLoader} used to load ads.
     */
    AdLoader adLoader;


    /**
     * The listener is called later from the ad callbacks, not before load returns, so context and
     * listview must still be usable when the ad arrives.
     */
    public void load(final Context context, String native_id, final ViewGroup listview, final AdMobListener admobListener){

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
                        Log.d("AdMobNativeBottom","success");
                        // An ad is only shown once the loader has stopped loading. One delivered
                        // while isLoading() is still true is dropped and success() is not called.
                        // The field is read here, so if a later load() call replaces adLoader,
                        // this check looks at the newer loader.
                        if (adLoader.isLoading()) {
                            // The AdLoader is still loading ads.
                            // Expect more adLoaded or onAdFailedToLoad callbacks.
                        }else {
                            // Inflated with a null parent, so the layout's root must itself be a
                            // UnifiedNativeAdView for the cast, and the root's layout_ attributes
                            // from XML are not kept.
                            UnifiedNativeAdView unifiedNativeAdView=(UnifiedNativeAdView) LayoutInflater.from(context).
                                    inflate(R.layout.item_mediation_admob_bottom,null);

                            initLayout(unifiedNativeAdView,unifiedNativeAd);

                            // Clearing first leaves the container holding just this ad, replacing
                            // any earlier ad or placeholder.
                            listview.removeAllViews();
                            listview.addView(unifiedNativeAdView);
                            admobListener.success();

                        }

                    }

                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("AdMobNativeBottom","error"+ errorCode);
                        // The SDK's error code is passed on unchanged, and no retry is made here.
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
     * Each asset view is filled and then registered with the ad view; setNativeAd comes last,
     * after all registrations. The layout must contain every id used here, because the lookups are
     * not null-checked.
     */
    private void initLayout(UnifiedNativeAdView unifiedNativeAdView, UnifiedNativeAd unifiedNativeAd) {
        TextView headline=unifiedNativeAdView.findViewById(R.id.native_title);
        headline.setText(unifiedNativeAd.getHeadline());
        unifiedNativeAdView.setHeadlineView(headline);

        TextView body=unifiedNativeAdView.findViewById(R.id.native_text);
        body.setText(unifiedNativeAd.getBody());
        unifiedNativeAdView.setBodyView(body);
        ImageView imgIcon=unifiedNativeAdView.findViewById(R.id.native_icon_image);
        // The icon is optional: without one, the image view keeps whatever the layout gives it and
        // is not registered.
        if (unifiedNativeAd.getIcon() !=null){
            imgIcon.setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            unifiedNativeAdView.setIconView(imgIcon);
        }
        TextView cta=unifiedNativeAdView.findViewById(R.id.native_cta);
        cta.setText(unifiedNativeAd.getCallToAction());
        unifiedNativeAdView.setCallToActionView(cta);

        unifiedNativeAdView.setNativeAd(unifiedNativeAd);
    }



}
