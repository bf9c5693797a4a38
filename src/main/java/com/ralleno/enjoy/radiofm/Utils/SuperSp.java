/*
 * Keeps user settings in private SharedPreferences files: the last played station, the current
 * skin, the VIP expiry time, and, in one shared file, the search language and the time of the last
 * list download. Every setter saves with apply(), which updates the in-memory values at once and
 * writes to disk in the background, so a getter called right after sees the new value. Methods
 * without a Context parameter use the application context from AppContext.
 */
package com.ralleno.enjoy.radiofm.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralleno.enjoy.radiofm.AppContext;

public class SuperSp {

    /**
     * Each argument goes under a fixed key in the last_radio file; code reading it back through
     * getLastRadioSp must use the same key strings.
     */
    public static void setSaveLastRadio(Context context, String logoUrl, String title, String fm, String id, String dataUrl, String lastLocation, boolean collect, String type) {
        SharedPreferences sp = context.getSharedPreferences("last_radio", Context.MODE_PRIVATE);
        sp.edit().putString("lastlogourl", logoUrl)
                .putString("lasttitle", title)
                .putString("lastfm", fm)
                .putString("lastid", id)
                .putString("dataurl", dataUrl)
                .putString("lastlocation", lastLocation)
                .putBoolean("last_collect",collect)
                .putString("lasttype",type)
                .apply();
    }
    /**
     * Returns the whole file, so callers read the keys written by setSaveLastRadio and supply
     * their own defaults.
     */
    public static SharedPreferences getLastRadioSp(Context context) {
        return context.getSharedPreferences("last_radio", Context.MODE_PRIVATE);
    }

    public static void setCurSkin(Context context, String skin) {
        SharedPreferences sp = context.getSharedPreferences("skin_sp", Context.MODE_PRIVATE);
        sp.edit().putString("cur_skin",skin).apply();
    }

    public  static  String getCurSkin(Context context) {
        SharedPreferences sp = context.getSharedPreferences("skin_sp", Context.MODE_PRIVATE);
        // With no saved skin this returns "Defalut", spelled exactly so, and comparisons must use
        // that string.
        return  sp.getString("cur_skin", "Defalut");
    }

    public static void setVipTime(Context context, long time) {
        SharedPreferences sp = context.getSharedPreferences("vip", Context.MODE_PRIVATE);
        sp.edit().putLong("vip_time", time).apply();
    }

    public  static  Long getVipTime(Context context) {
        SharedPreferences sp = context.getSharedPreferences("vip", Context.MODE_PRIVATE);
        // 0 means no VIP time was ever set, and any current clock value is already past it.
        return  sp.getLong("vip_time", 0L);
    }

    public static  String getLanguage() {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("cache_database_update",Context.MODE_PRIVATE);
        // RxData.getUrl puts the name returned here into the search URL without encoding it.
        return  sp.getString("language", "English");
    }

    public static void setLanguage(String language) {
        String lan;
                 // Maps a two-letter code to the language name used in search URLs. For example,
                 // "fr" becomes French, and an unlisted code such as "de" falls back to English.
                 // The argument must be non-null, since equals is called on it.
                 if (language.equals("en")) lan  = "English" ;
            else if (language.equals("ar")) lan = "Arabic";
            else if (language.equals("bn")) lan = "Bangla";
            else if (language.equals("bs")) lan = "Bosnian";
            else if (language.equals("nl")) lan = "Dutch";
            else if (language.equals("fr")) lan = "French";
            else if (language.equals("ko")) lan = "Korean";
            else if (language.equals("pt")) lan = "Portuguese";
            else if (language.equals("es")) lan = "Spanish";
            else if (language.equals("bg")) lan = "Bulgarian";
            else if (language.equals("zh")) lan = "Chinese";
            else if (language.equals("ca")) lan = "Catalan";
            else if (language.equals("hr")) lan = "Croatian";
            else if (language.equals("el")) lan = "Greek";
            else if (language.equals("hi")) lan = "Hindi";
            else if (language.equals("it")) lan = "Italian";
            else if (language.equals("ja")) lan = "Japanese";
            else if (language.equals("ru")) lan = "Russian";
            else if (language.equals("th")) lan = "Thai";
            else if (language.equals("tr")) lan = "Turkish";
            else if (language.equals("pl")) lan= "Polish";
            else if (language.equals("ro")) lan= "Romanian";
            else lan = "English";
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("cache_database_update",Context.MODE_PRIVATE);
        sp.edit().putString("language", lan).apply();
    }


    public static void setLastLoad(Long time) {
        SharedPreferences sp = AppContext.getContext().getSharedPreferences("cache_database_update",Context.MODE_PRIVATE);
        // Shares the file with the language, under the key time; RxData compares it with the
        // current time when deciding whether cached lists are out of date.
        sp.edit().putLong("time", time).apply();
    }

    public  static  Long getLastLoad() {
        SharedPreferences sp =   AppContext.getContext().getSharedPreferences("cache_database_update",Context.MODE_PRIVATE);
        return  sp.getLong("time", 0L);
    }

}
