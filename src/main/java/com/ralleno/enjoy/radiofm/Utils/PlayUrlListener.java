/*
 * Callback that receives a stream address, or the error that prevented it.
 */
package com.ralleno.enjoy.radiofm.Utils;

public interface PlayUrlListener {
    void success(String playUrl);
    void error(Throwable e);
}
