/*
 * Hands out the static MediaPlayer if it is set, otherwise a new MediaPlayer on each call that is
 * not kept.
 */
package com.ralleno.enjoy.radiofm.Player;

import android.media.MediaPlayer;

public class PlayerHelper {

    private static MediaPlayer mediaPlayer;

    public MediaPlayer getMediaPlayer(){
        if( mediaPlayer != null){
            return mediaPlayer;
        }
        return new MediaPlayer();
    }



}
