package com.google.android.gms.ads.formats;

/** Stand-in (see MobileAds): no options are read. */
public class NativeAdOptions {
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
