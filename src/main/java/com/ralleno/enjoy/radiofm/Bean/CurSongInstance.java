package com.ralleno.enjoy.radiofm.Bean;

/**
 * The station that is playing, or was last chosen; null until one is.
 */
public class CurSongInstance {
    private static Song curSong;

    public static Song getCurSong() {
        return curSong;
    }

    public static void setCurSong(Song song) {
        curSong = song;
    }
}
