package com.mopub.mobileads;

/** Stand-in (see com.mopub.common.MoPub): a banner that shows nothing. */
public class MoPubView {
    public void destroy() {
    }
}
