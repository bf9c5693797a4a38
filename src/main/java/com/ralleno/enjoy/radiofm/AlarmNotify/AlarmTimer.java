package com.ralleno.enjoy.radiofm.AlarmNotify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * One weekly alarm per (time, day): time is minutes since midnight, day the index of the weekday
 * in R.array.weeks (0 is Sunday). Each pair has its own request code, so cancelling one leaves the
 * others.
 */
public class AlarmTimer {
    public static final String EXTRA_TIME = "time";

    public static void setAlarmTimer(Context context, int time, int day) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, nextOccurrence(time, day),
                AlarmManager.INTERVAL_DAY * 7, pendingIntent(context, time, day));
    }

    public static void cancelAlarmTimer(Context context, int time, int day) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent(context, time, day));
    }

    /**
     * The next moment, from now, that is that weekday at that time.
     */
    static long nextOccurrence(int time, int day) {
        Calendar now = Calendar.getInstance();
        Calendar alarm = (Calendar) now.clone();
        alarm.set(Calendar.HOUR_OF_DAY, time / 60);
        alarm.set(Calendar.MINUTE, time % 60);
        alarm.set(Calendar.SECOND, 0);
        alarm.set(Calendar.MILLISECOND, 0);
        alarm.add(Calendar.DAY_OF_YEAR, (day + 1 - now.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        if (!alarm.after(now)) {
            alarm.add(Calendar.DAY_OF_YEAR, 7);
        }
        return alarm.getTimeInMillis();
    }

    private static PendingIntent pendingIntent(Context context, int time, int day) {
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra(EXTRA_TIME, time);
        return PendingIntent.getBroadcast(context, time * 7 + day, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
