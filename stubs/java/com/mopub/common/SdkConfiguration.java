package com.mopub.common;

/** Stand-in (see MoPub): the SDK's settings, none of which are read. */
public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
