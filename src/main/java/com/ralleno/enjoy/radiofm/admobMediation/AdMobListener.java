/*
 * Callback for an ad load: success, or failure with the SDK's error code.
 */
package com.ralleno.enjoy.radiofm.admobMediation;

public interface AdMobListener {
    void success();
    void error(int code);
}
