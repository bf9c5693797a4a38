package com.mopub.common;

import android.content.Context;

/**
 * Stand-in for the MoPub SDK, not rebuilt: its ad service is out of reach here. Initialising does
 * nothing.
 */
public class MoPub {
    public static void initializeSdk(Context context, SdkConfiguration configuration, Object initializationListener) {
    }
}
