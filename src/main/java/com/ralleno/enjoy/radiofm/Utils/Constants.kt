/*
 * Gathers app-wide constants in a companion object so they are read as Constants.X: string keys,
 * the play-status codes, an integer, a share message and a list of market codes.
 */
package com.ralleno.enjoy.radiofm.Utils

class Constants {
    companion object {
        val PLAYSTATUS = "playstatus"
        /**
         * The three codes must stay distinct; the fragment reacts only to START and PAUSE, so LOAD
         * changes nothing there.
         */
        val PLAYSTATUS_LOAD = 0 //载入
        val PLAYSTATUS_START = 1 //播放
        val PLAYSTATUS_PAUSE = 2 //暂停
        val SLEEP_TIMER= "sleep timer"
        val SLEEP_TIMER_STATUS= "sleep timer status"

        val FOREGROUND_SERVICE = 101
        val SHARE_TEXT = "Here's an app for you... \"RadioWorld\", An app that listens to worldwide broadcasts for FREE.\nhttps://play.google.com/store/apps/details?id="

        /**
         * Each entry is a lowercase language-region pair such as "en-gb".
         */
        val MARKET_LIST = listOf("es-ar", "en-au",
                "de-at", "fr-be", "nl-be", "pt-br", "en-ca", "fr-ca", "es-cl", "es-co", "cs-cz", "da-dk", "ar-eg", "fi-fi",
                "fr-fr", "de-de", "el-gr", "zh-hk", "hu-hu", "en-in", "hi-in", "id-id", "en-ie", "he-il", "it-it", "ja-jp",
                "ko-kr", "es-xl", "en-my", "es-mx", "nl-nl", "en-nz", "nb-no", "es-pe", "en-ph", "pl-pl", "pt-pt", "ru-ru",
                "ar-sa", "en-sg", "en-za", "es-es", "sv-se", "de-ch", "fr-ch", "zh-tw", "th-th", "tr-tr", "ar-ae", "en-ae",
                "en-gb", "en-us", "es-us", "es-ve", "vi-vn", "en-xl")
    }
}
