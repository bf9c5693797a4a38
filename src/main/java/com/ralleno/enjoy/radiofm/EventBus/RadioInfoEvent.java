/*
 * Carries the current Song as an event, set once and read through getSong.
 */
package com.ralleno.enjoy.radiofm.EventBus;

import com.ralleno.enjoy.radiofm.Bean.Song;

public class RadioInfoEvent {

    public RadioInfoEvent(Song s) {
        CurrentSong = s;
    }

    private Song CurrentSong;

    public Song getSong() {
        return CurrentSong;
    }
}
