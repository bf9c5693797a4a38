package com.ralleno.enjoy.radiofm.Bean;

import com.ralleno.enjoy.radiofm.Utils.Constants;

/**
 * The player's state, one of Constants' PLAYSTATUS codes. Nothing plays at start.
 */
public class CurPlayStatus {
    private static int status = Constants.Companion.getPLAYSTATUS_PAUSE();

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int playStatus) {
        status = playStatus;
    }
}
