/*
 * Checks, one helper at a time, the rules the screens rely on: the search address and language
 * setting, repeat-mask and clock text, search history, favourites keyed by station id with alarm
 * lookup by time, and per-day weekly alarms. Each test calls the helpers directly inside the
 * Robolectric application, without opening a screen.
 */
package com.ralleno.enjoy.radiofm;

import android.app.AlarmManager;
import android.content.Context;

import com.ralleno.enjoy.radiofm.AlarmNotify.AlarmTimer;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Utils.AlarmUtil;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;
import com.ralleno.enjoy.radiofm.Utils.RxData;
import com.ralleno.enjoy.radiofm.Utils.SuperSp;
import com.ralleno.enjoy.radiofm.Utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules that the screens rest on: search addresses, repeat labels, history, favourites and alarms. */
public class RulesTest extends AppHarness {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void searchAddressCarriesTermLanguageAndOnlyLaterPages() {
        String host = System.getProperty("radiofm.radio");
        // An empty term on page 1 leaves out both q and page, and the default language is English.
        assertEquals(host + "/radios/search/?language=English", RxData.getUrl("", 1));
        SuperSp.setLanguage("fr");
        // A later page adds page, the term is percent-encoded with a space as %20, and the code fr
        // appears as French.
        assertEquals(host + "/radios/search/?q=Pop%20music&language=French&page=2", RxData.getUrl("Pop music", 2));
        // An unknown code falls back to English.
        SuperSp.setLanguage("xx");
        assertEquals("English", SuperSp.getLanguage());
    }

    @Test
    public void repeatMaskLabelsAndClockText() {
        String[] weeks = app.getResources().getStringArray(R.array.weeks);
        // Masks are seven digits, Sunday first. All ones, all zeros and the Sunday-plus-Saturday
        // mask 1000001 get fixed labels; other masks list day names from the weeks array, so
        // 0100100 gives Monday,Thursday.
        assertEquals(app.getString(R.string.phoenix_item_everyday), Utils.getShowRepeat("1111111", weeks, app));
        assertEquals(app.getString(R.string.phoenix_item_weekday), Utils.getShowRepeat("1000001", weeks, app));
        assertEquals("Monday,Thursday", Utils.getShowRepeat("0100100", weeks, app));
        assertEquals(app.getString(R.string.phoenix_item_never), Utils.getShowRepeat("0000000", weeks, app));
        assertEquals("09:05", Utils.getStringTime(9, 5));
        assertEquals("12:30", Utils.getStringTime(12, 30));
        // Seconds are split into hours, minutes and seconds without padding, and leading zero
        // parts are dropped: 3725 is 1 h 2 min 5 s and gives 1:2:5, and 125 gives 2:5.
        assertEquals("1:2:5", AlarmUtil.formatSecond(3725L));
        assertEquals("2:5", AlarmUtil.formatSecond(125L));
        assertEquals("45", AlarmUtil.formatSecond(45L));
        assertEquals("0秒", AlarmUtil.formatSecond(null));
    }

    @Test
    public void historyKeepsEachTermOnce() {
        // Saving the same term twice keeps one record, and deleting an unknown term changes
        // nothing.
        DBHelper.saveSearchRecord("jazz");
        DBHelper.saveSearchRecord("jazz");
        DBHelper.saveSearchRecord("rock");
        assertEquals(2, DBHelper.getAllSearchRecords().size());
        DBHelper.deleteSearchRecord("unknown");
        DBHelper.deleteSearchRecord("jazz");
        assertEquals("rock", DBHelper.getAllSearchRecords().get(0).getRecord());
        DBHelper.deleteAllSearchRecords();
        assertTrue(DBHelper.getAllSearchRecords().isEmpty());
    }

    @Test
    public void favouritesAreKeyedByStationIdAndAlarmsFoundByTime() {
        assertFalse(DBHelper.queryIsCollect(null));
        Song first = new Song("l", "A", "FM 1", "id-a", "here", "/radios/a");
        DBHelper.replaceCollect(first, true);
        // Another object for the same station changes the stored one, not a second row.
        Song twin = new Song("l", "A again", "FM 1", "id-a", "here", "/radios/a");
        assertTrue(DBHelper.queryIsCollect(twin));
        DBHelper.replaceCollect(twin, false);
        assertFalse(DBHelper.queryIsCollect(first));
        // Still one stored row, so the id string, not the object, keys the table.
        assertEquals(1, AppContext.getDaoSession().getSongDao().count());

        first.setTime(450);
        first.setRepeat("0100000");
        // An alarm's station is a favourite whose alarm is on.
        first.setCollect(true);
        first.setOpen(true);
        DBHelper.updateSong(first);
        assertEquals("0100000", DBHelper.querySongFromTime(450).getRepeat());
        // The lookup matches the stored time exactly, so 451 finds nothing.
        assertNull(DBHelper.querySongFromTime(451));
    }

    @Test
    public void eachTimeAndDayHasItsOwnWeeklyAlarm() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Each pair of time and day is its own alarm: two days at 450 and one at 451 give three,
        // and cancelling one pair leaves the other two.
        AlarmTimer.setAlarmTimer(app, 450, 1);
        AlarmTimer.setAlarmTimer(app, 450, 2);
        AlarmTimer.setAlarmTimer(app, 451, 1);
        assertEquals(3, shadowOf(manager).getScheduledAlarms().size());
        AlarmTimer.cancelAlarmTimer(app, 450, 1);
        assertEquals(2, shadowOf(manager).getScheduledAlarms().size());

        long next = shadowOf(manager).getNextScheduledAlarm().triggerAtTime;
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(next);
        // The next alarm falls within the coming week at hour 7 (450 and 451 minutes are 7:30 and
        // 7:31) and repeats every seven days.
        assertTrue(next > System.currentTimeMillis() && next <= System.currentTimeMillis() + AlarmManager.INTERVAL_DAY * 7);
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(AlarmManager.INTERVAL_DAY * 7, shadowOf(manager).getNextScheduledAlarm().interval);
        assertTrue(at.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY || at.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);
    }
}
