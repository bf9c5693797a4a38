/*
 * Small helpers: zero-padded time labels, a label for a seven-day repeat mask, a percentage chance
 * gated by the VIP time in SuperSp, and the network check RxData runs before downloading.
 */
package com.ralleno.enjoy.radiofm.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralleno.enjoy.radiofm.AppContext;
import com.ralleno.enjoy.radiofm.R;

import java.util.Random;

public class Utils {
    private static int LOG_MAXLENGTH = 2000;

    /**
     * Pads each part to two digits, so 7 and 5 give "07:05".
     */
    public static String getStringTime(int cHour,int cMinute) {
        String hour = String.valueOf(cHour);
        String minute = String.valueOf(cMinute);
        if (cHour < 10) {
            hour = "0" + hour;
        }
        if (cMinute < 10) {
            minute = "0" + minute;
        }
        return hour + ":" + minute;
    }

    // builds the label for a 7-character repeat mask, one day per character
    public static String getShowRepeat(String a, String[] weekRepeat, Context alermContext) {
        String everyday = "1111111";
        String weekdays = "1000001";
        String repeat;
        String never = alermContext.getString(R.string.phoenix_item_never);
        StringBuilder builder = new StringBuilder();
        if (a.equals(everyday)) {
            repeat = alermContext.getString(R.string.phoenix_item_everyday);
            return repeat;
        } else if (a.equals(weekdays)) {
            repeat = alermContext.getString(R.string.phoenix_item_weekday);
            return repeat;
        } else {
            // Each '1' at position i adds weekRepeat[i], so the array needs at least as many
            // entries as the mask has characters. For example, "0100100" gives weekRepeat[1] and
            // weekRepeat[4], joined by a comma.
            for (int i = 0; i < a.length(); i++) {
                if (a.charAt(i) == '1') {
                    builder.append(weekRepeat[i] + ",");
                }
            }
        }
        // A mask with no '1' leaves the builder empty and yields the never label; otherwise the
        // final comma is dropped.
        if (builder.length() > 0
                && builder.lastIndexOf(",") == builder.length() - 1) {
            repeat = builder.substring(0, builder.length() - 1);
            return repeat;
        } else {
            return never;
        }
    }


    /**
     * i is uniform in 1..100 and the result is true when i <= n, so n is a percentage: 30 gives
     * about 30%, 0 never, and 100 always. Until the stored VIP time passes, it always returns
     * false.
     */
    public static boolean getRandomBoolean(int n) {
        boolean isVip =  System.currentTimeMillis() <= SuperSp.getVipTime(AppContext.getContext());
        if (isVip) return false;
        Random random = new Random();
        int i = random.nextInt(100) + 1;
        return i <= n;
    }

    /**
     * Returns null rather than false when the service is unavailable or the lookup throws.
     */
    public static Boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null) {
                NetworkInfo info = manager.getActiveNetworkInfo();
                return (info != null && info.isConnected());
            }
        } catch (Exception e) {
        }
        return null;
    }

}
