/*
 * Holds an optional MoPub banner view and destroys it when asked, if one is set.
 */
package com.ralleno.enjoy.radiofm.Mopub;

import com.mopub.mobileads.MoPubView;

public class MpBanner {


    private MoPubView mpBanner;


    public void Destory() {
        if (mpBanner != null) {
            mpBanner.destroy();
        }
    }
}
