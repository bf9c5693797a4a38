package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for Facebook's Audience Network SDK, not rebuilt: its ad service is out of reach here.
 * Initialising does nothing.
 */
public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
