/*
 * Drives the stations screen to check favourites and their alarms end to end. It covers tapping a
 * station's heart, the row menu, the time and repeat-day pickers, the alarm switch, and the alarms
 * seen through Robolectric's AlarmManager shadow. Helpers seed a favourite straight into the
 * database, wait for the favourites list to fill, and read the scheduled alarms. Each test starts
 * from AppHarness's reset state and a fresh database, so favourite and alarm counts begin at zero.
 */
package com.ralleno.enjoy.radiofm;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.Activitys.MainActivityNew;
import com.ralleno.enjoy.radiofm.Activitys.PlayActivity;
import com.ralleno.enjoy.radiofm.Activitys.SearchActivity;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.Utils.Constants;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;

import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.nextService;
import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.radioHostOf;
import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.stationScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites, and the alarms set on them. */
public class FavouritesAndAlarmsTest extends AppHarness {

    /**
     * Stores the station as a favourite before the screen opens, so it appears in the favourites
     * list; its logo and page addresses are built from radioHostOf().
     */
    private static Song favourite() {
        Song song = new Song(radioHostOf() + "/logo/Velvet_Soul.png", "Velvet Soul", "FM 88.7", "Velvet_Soul",
                "Atlanta, United States", radioHostOf() + "/radios/Velvet_Soul");
        DBHelper.replaceCollect(song, true);
        return song;
    }

    /**
     * The list fills asynchronously, so this waits until an adapter is set and at least one row is
     * laid out before callers use getChildAt(0).
     */
    private static RecyclerView favourites(MainActivityNew screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_collect);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return list;
    }

    /**
     * Every pending alarm, read from Robolectric's record of what was scheduled with the system
     * AlarmManager, so the counts below are the app's pending alarms.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    @Test
    public void theHeartStoresAndClearsAFavouriteAndTheTabFollows() {
        MainActivityNew screen = stationScreen(1);
        View tip = screen.findViewById(R.id.tip_collect_lin);
        // The empty-favourites tip shows first, which proves the list starts empty.
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        RecyclerView stations = screen.findViewById(R.id.more_recycler);
        waitUntil(() -> stations.getAdapter() != null && stations.getChildCount() > 0);

        // The heart writes straight to the database, so the store can be checked at once, while
        // the favourites tab updates later and is awaited.
        stations.getChildAt(0).findViewById(R.id.radio_item_favorite).performClick();
        assertEquals("Harbour Hits", DBHelper.queryCollect().get(0).getTitle());
        assertEquals(420, DBHelper.queryCollect().get(0).getTime());
        RecyclerView collected = favourites(screen);
        assertEquals(View.GONE, tip.getVisibility());
        assertEquals("Harbour Hits", ((TextView) collected.getChildAt(0).findViewById(R.id.radio_item_name)).getText().toString());

        // A second tap on the same heart deletes the row, and the tip returns once the tab
        // refreshes.
        stations.getChildAt(0).findViewById(R.id.radio_item_favorite).performClick();
        assertTrue(DBHelper.queryCollect().isEmpty());
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
    }

    @Test
    public void withoutFavouritesTheTipOffersSearch() {
        MainActivityNew screen = stationScreen(1);
        View tip = screen.findViewById(R.id.tip_collect_lin);
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        nextService();
        // The placeholder button inside the empty tip leads to search.
        screen.findViewById(R.id.main_place_holder_button).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRowMenuOpensThePlayerOrRemovesTheFavourite() {
        Song song = favourite();
        MainActivityNew screen = stationScreen(1);
        RecyclerView collected = favourites(screen);
        // The operate button opens the row menu; Robolectric keeps the latest popup, which the
        // test then drives directly.
        collected.getChildAt(0).findViewById(R.id.radio_item_operate).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        // Play makes the favourite the current song, starts the player screen and closes the menu.
        menu.getContentView().findViewById(R.id.popu_play).performClick();
        assertEquals(PlayActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(song.getId1(), CurSongInstance.getCurSong().getId1());
        assertFalse(menu.isShowing());

        collected.getChildAt(0).findViewById(R.id.radio_item_operate).performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Remove empties the favourites, brings the tip back and also closes the menu.
        menu.getContentView().findViewById(R.id.popu_remove).performClick();
        assertTrue(DBHelper.queryCollect().isEmpty());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tip_collect_lin).getVisibility());
        assertFalse(menu.isShowing());
    }

    @Test
    public void timeRepeatDaysAndSwitchScheduleOneAlarmPerDayAndTheAlarmPlays() throws Exception {
        // A station hearted and hearted off again keeps its row and time; its alarm must not play.
        Song former = new Song("logo", "Harbour Hits", "FM 101.3", "Harbour_Hits", "Portsmouth", "/radios/Harbour_Hits");
        // This row has time 450 and its alarm on, but replaceCollect(..., false) stores it as not
        // a favourite; querySongFromTime only finds favourites whose alarm is on, so this row must
        // never answer for 450.
        former.setTime(450);
        former.setOpen(true);
        DBHelper.replaceCollect(former, false);
        favourite();
        MainActivityNew screen = stationScreen(1);
        View row = favourites(screen).getChildAt(0);
        // A fresh favourite shows 00:00 and every day, and it has no alarm until a time is picked.
        assertEquals("00:00", ((TextView) row.findViewById(R.id.text_time)).getText().toString());
        assertEquals(screen.getString(R.string.phoenix_item_everyday), ((TextView) row.findViewById(R.id.text_repeat)).getText().toString());
        assertTrue(alarms().isEmpty());

        // Picking 7:30 switches the alarm on for all seven days.
        row.findViewById(R.id.text_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 7:30 is stored as 7 * 60 + 30 = 450 minutes, the value that querySongFromTime(450) looks
        // up below.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Seven alarms, one for each day of the repeat mask, which starts as all days.
        assertEquals(7, alarms().size());
        Song stored = DBHelper.querySongFromTime(450);
        assertTrue(stored.getOpen());

        // Sunday and Saturday off: five alarms stay.
        row.findViewById(R.id.text_repeat).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        // Positions 0 and 6 toggle the first and last days; with the mask read Sunday first,
        // 0111110 leaves Monday to Friday.
        days.getListView().performItemClick(null, 0, 0);
        days.getListView().performItemClick(null, 6, 6);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("0111110", DBHelper.querySongFromTime(450).getRepeat());
        assertEquals(5, alarms().size());
        assertTrue(((TextView) row.findViewById(R.id.text_repeat)).getText().toString().startsWith("Monday,Tuesday"));

        // The alarm that goes off plays the favourite saved with its time.
        alarms().get(0).operation.send(RuntimeEnvironment.getApplication(), 0, null, null, null);
        idle();
        Intent start = nextService();
        assertEquals(PlayerService.class.getName(), start.getComponent().getClassName());
        assertEquals("Velvet Soul", ((Song) start.getSerializableExtra("song")).getTitle());
        // Robolectric only records startService calls, so the service is built and started by hand
        // from the recorded intent.
        Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1);
        // The loading state stays posted as a sticky event; START may follow at once.
        assertEquals(Constants.Companion.getPLAYSTATUS_LOAD(), EventBus.getDefault().getStickyEvent(PlayStatusEvent.class).getStatus());
        assertEquals("Velvet Soul", CurSongInstance.getCurSong().getTitle());
        // Playback reaches START asynchronously, so the main looper runs until it does.
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());

        ((SwitchCompat) row.findViewById(R.id.switch_open)).setChecked(false);
        assertTrue(alarms().isEmpty());
        assertNull(DBHelper.querySongFromTime(450));
    }

    @Test
    public void removingAFavouriteCancelsItsAlarms() {
        favourite();
        MainActivityNew screen = stationScreen(1);
        View row = favourites(screen).getChildAt(0);
        ((SwitchCompat) row.findViewById(R.id.switch_open)).setChecked(true);
        assertEquals(7, alarms().size());
        // Removing through the row menu must cancel those alarms as well as delete the row.
        row.findViewById(R.id.radio_item_operate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_remove).performClick();
        assertTrue(alarms().isEmpty());
        assertTrue(DBHelper.queryCollect().isEmpty());
    }

    @Test
    public void aFavouriteWithItsAlarmOffLeavesTheAlarmOfAnotherAtTheSameTime() {
        // Three favourites with no time set, so all of them keep the default time shown as 00:00;
        // only the second one's alarm is switched on.
        for (String id : new String[]{"Harbour_Hits", "Velvet_Soul", "Jazz_Avenue"}) {
            DBHelper.replaceCollect(new Song("logo", id, "FM", id, "here", "/radios/" + id), true);
        }
        MainActivityNew screen = stationScreen(1);
        RecyclerView list = favourites(screen);
        ((SwitchCompat) list.getChildAt(1).findViewById(R.id.switch_open)).setChecked(true);
        assertEquals(7, alarms().size());

        // Removing the first, whose alarm is off, moves the rows up: the one that showed the alarm
        // that is on now shows the third, which is off.
        list.getChildAt(0).findViewById(R.id.radio_item_operate).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.popu_remove).performClick();
        idle();
        // Still seven: cancelling for the removed favourite, whose alarm was off, must leave the
        // alarms at the shared time that the second favourite owns.
        assertEquals(7, alarms().size());
        // The switch must follow the newly bound favourite, not the state the row showed before.
        assertFalse(((SwitchCompat) list.getChildAt(1).findViewById(R.id.switch_open)).isChecked());

        // New days on the one that is off replace its own days, not the other's.
        list.getChildAt(1).findViewById(R.id.text_repeat).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        days.getListView().performItemClick(null, 0, 0);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Index 1 of queryCollect is now the third station; only its mask drops Sunday, and the
        // other favourite's seven alarms stay.
        assertEquals("0111111", DBHelper.queryCollect().get(1).getRepeat());
        assertEquals(7, alarms().size());
    }
}
