/*
 * Turns an alarm broadcast into playback: it takes the time extra (minutes since midnight), looks
 * up the station saved with that time and starts PlayerService with it as the "song" extra.
 */
package com.ralleno.enjoy.radiofm.AlarmNotify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;

/**
 * When a favourite's alarm goes off, plays the favourite saved with that time.
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Song song = DBHelper.querySongFromTime(intent.getIntExtra(AlarmTimer.EXTRA_TIME, -1));
        if (song == null) {
            return;
        }
        Intent service = new Intent(context, PlayerService.class).putExtra("song", song);
        // From API 26, a service started from the background has to be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }
}
