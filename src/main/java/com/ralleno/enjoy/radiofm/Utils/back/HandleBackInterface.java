package com.ralleno.enjoy.radiofm.Utils.back;

/**
 * A fragment that may take the Back press itself.
 */
public interface HandleBackInterface {
    /**
     * @return true when the fragment handled Back.
     */
    boolean onBackPressed();
}
