/*
 * Exercises whole screens in Robolectric: the player, the interstitial on back, the sleep-timer
 * countdown, settings links, the rewarded-video gift, toolbar menus, restoring the last station,
 * the older category screen and the skin picker. Tests read results from the views, the database,
 * the SuperSp settings, and Robolectric's records of started activities and services, toasts,
 * dialogs and popups. Started services are only recorded, so a test that needs playback builds
 * PlayerService itself from the recorded intent.
 */
package com.ralleno.enjoy.radiofm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.MobileAds;
import com.ralleno.enjoy.radiofm.Activitys.CountDownTimerActivity;
import com.ralleno.enjoy.radiofm.Activitys.MainActivity;
import com.ralleno.enjoy.radiofm.Activitys.MainActivityNew;
import com.ralleno.enjoy.radiofm.Activitys.PlayActivity;
import com.ralleno.enjoy.radiofm.Activitys.SearchActivity;
import com.ralleno.enjoy.radiofm.Activitys.SettingActivity;
import com.ralleno.enjoy.radiofm.Activitys.SkinActivity;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.Utils.Constants;
import com.ralleno.enjoy.radiofm.Utils.DBHelper;
import com.ralleno.enjoy.radiofm.Utils.SuperSp;
import com.ralleno.enjoy.radiofm.admobMediation.AdmobInterstitialSingleton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.nextService;
import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.radioHostOf;
import static com.ralleno.enjoy.radiofm.StationsAndPlayerTest.stationScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player screen, sleep timer, settings, ad-free reward, menus, last station, the older main screen, skins. */
public class ScreensTest extends AppHarness {

    /**
     * Returns a new object on each call, so the tests compare by station data, not by identity.
     */
    private static Song station() {
        return new Song(radioHostOf() + "/logo/Jazz_Avenue.png", "Jazz Avenue", "AM 1040", "Jazz_Avenue",
                "New Orleans, United States", radioHostOf() + "/radios/Jazz_Avenue");
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads and consumes the next recorded activity start, so successive calls see successive
     * starts.
     */
    private static String started(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void thePlayerShowsTheStationAndPlaysFavoursAndSleeps() {
        CurSongInstance.setCurSong(station());
        PlayActivity player = Robolectric.buildActivity(PlayActivity.class).setup().get();
        // The title joins the frequency and the name with " . "; with the harness's paused status
        // the button offers Play.
        assertEquals("AM 1040 . Jazz Avenue", text(player, R.id.play_radio_title));
        assertEquals("New Orleans, United States", text(player, R.id.play_radio_des));
        assertEquals(player.getString(R.string.play), text(player, R.id.play_play_pause));

        // Play/pause only sends a playpause intent to the service, which Robolectric records but
        // does not run.
        player.findViewById(R.id.play_play_pause).performClick();
        assertEquals("playpause", nextService().getAction());
        // The heart toggles: the first tap stores the station and the second removes it.
        player.findViewById(R.id.play_fav).performClick();
        assertTrue(DBHelper.queryIsCollect(station()));
        player.findViewById(R.id.play_fav).performClick();
        assertFalse(DBHelper.queryIsCollect(station()));
        player.findViewById(R.id.play_sleep_mode).performClick();
        assertEquals(CountDownTimerActivity.class.getName(), started(player));
    }

    @Test
    public void backShowsAnInterstitialOnlyWhenNotAdFree() {
        // Ads can fill, but the ad-free time runs a minute past now, so ten back presses must
        // leave the last-shown stamp unchanged.
        MobileAds.setFill(true);
        SuperSp.setVipTime(RuntimeEnvironment.getApplication(), System.currentTimeMillis() + 60000);
        long before = AdmobInterstitialSingleton.lastShowAdTimeStamp;
        for (int i = 0; i < 10; i++) {
            Robolectric.buildActivity(PlayActivity.class).setup().get().onBackPressed();
            idle();
        }
        assertEquals(before, AdmobInterstitialSingleton.lastShowAdTimeStamp);

        // With the ad-free time cleared, back is pressed up to 40 times and the loop stops as soon
        // as the stamp changes, which allows for presses that show no ad.
        SuperSp.setVipTime(RuntimeEnvironment.getApplication(), 0);
        for (int i = 0; i < 40 && AdmobInterstitialSingleton.lastShowAdTimeStamp == before; i++) {
            Robolectric.buildActivity(PlayActivity.class).setup().get().onBackPressed();
            idle();
        }
        assertNotEquals(before, AdmobInterstitialSingleton.lastShowAdTimeStamp);
    }

    @Test
    public void theSleepTimerCountsDownAndThenStopsPlayback() {
        CurSongInstance.setCurSong(station());
        CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_START());
        // cur_time is static and outlives earlier tests, so it is reset before the screen is
        // built.
        CountDownTimerActivity.cur_time = 0;
        ActivityController<CountDownTimerActivity> controller = Robolectric.buildActivity(CountDownTimerActivity.class).setup();
        CountDownTimerActivity timer = controller.get();
        SharedPreferences prefs = timer.getSharedPreferences(Constants.Companion.getSLEEP_TIMER(), Context.MODE_PRIVATE);
        // With the switch off the durations can't be picked.
        assertFalse(timer.findViewById(R.id.ten_min).isEnabled());
        // Switched on with no duration picked, a reopened screen leaves playback alone.
        prefs.edit().putBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), true).commit();
        Robolectric.buildActivity(CountDownTimerActivity.class).setup();
        idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
        // The status is turned back off so that the switch below starts from off and its listener
        // stores true.
        prefs.edit().putBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), false).commit();
        ((SwitchCompat) timer.findViewById(R.id.timer_cb)).setChecked(true);
        assertTrue(prefs.getBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), false));

        timer.findViewById(R.id.ten_min).performClick();
        // Ten minutes shows as 10:0, with minutes and seconds unpadded; after 61 seconds of
        // main-looper time it reads 8:59.
        assertEquals("10:0", text(timer, R.id.last_time));
        shadowOf(Looper.getMainLooper()).idleFor(61, TimeUnit.SECONDS);
        assertEquals("8:59", text(timer, R.id.last_time));
        // Running out the ten minutes ends the countdown: it sends playpause, stops PlayerService
        // and clears the stored status.
        shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MINUTES);
        Intent pause = nextService();
        assertEquals("playpause", pause.getAction());
        assertEquals(PlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        assertFalse(prefs.getBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), true));

        // Switching off cancels a running countdown.
        ((SwitchCompat) timer.findViewById(R.id.timer_cb)).setChecked(true);
        timer.findViewById(R.id.twenty_min).performClick();
        ((SwitchCompat) timer.findViewById(R.id.timer_cb)).setChecked(false);
        assertEquals("00:00", text(timer, R.id.last_time));
        assertEquals(View.GONE, timer.findViewById(R.id.last_time_ll).getVisibility());
    }

    @Test
    public void settingsShareAndRate() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.sleep_mode).performClick();
        assertEquals(CountDownTimerActivity.class.getName(), started(settings));

        // Share wraps an ACTION_SEND, carrying the share text followed by the package name, in a
        // chooser.
        settings.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Constants.Companion.getSHARE_TEXT() + "com.ralleno.enjoy.radiofm", share.getStringExtra(Intent.EXTRA_TEXT));

        settings.findViewById(R.id.rate_us).performClick();
        Intent rate = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ralleno.enjoy.radiofm", rate.getDataString());
    }

    /**
     * Opens the gift dialog from the toolbar's action view and taps its third child, which starts
     * the rewarded video; idle runs first so the menu and its action view are in place.
     */
    private static void tapGift(MainActivityNew screen) {
        idle();
        MenuItem gift = ((Toolbar) screen.findViewById(R.id.main_toolbar)).getMenu().findItem(R.id.tool_gift);
        gift.getActionView().performClick();
        // The dialog's own layout is the first child of its content frame.
        ViewGroup dialog = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        dialog.getChildAt(2).performClick();
        idle();
    }

    @Test
    public void aRewardedVideoGivesHalfAnHourWithoutAds() {
        // With fill on, the video loads and its reward is granted: the end time should be about
        // 1,800,000 ms (30 minutes) ahead, give or take a minute.
        MobileAds.setFill(true);
        MainActivityNew screen = stationScreen(1);
        idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.main_banner).getVisibility());
        tapGift(screen);
        long end = SuperSp.getVipTime(screen);
        assertTrue(Math.abs(end - System.currentTimeMillis() - 1800000) < 60000);
        assertTrue(text(screen, R.id.vip_time).startsWith("(Without Ads : "));
        // Ad-free time hides the banner, and the loading view is gone once the video is done.
        assertEquals(View.GONE, screen.findViewById(R.id.main_banner).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.load_rewared_view).getVisibility());
    }

    @Test
    public void aVideoThatFailsToLoadSaysSo() {
        // Without fill, the harness default, the video fails: a toast shows, the loading view
        // hides and no ad-free time is stored.
        MainActivityNew screen = stationScreen(1);
        tapGift(screen);
        assertEquals(screen.getString(R.string.adload_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.load_rewared_view).getVisibility());
        assertEquals(0L, (long) SuperSp.getVipTime(screen));
    }

    @Test
    public void toolbarMenus() {
        MainActivityNew screen = stationScreen(1);
        shadowOf(screen).clickMenuItem(R.id.tool_search);
        assertEquals(SearchActivity.class.getName(), started(screen));
        shadowOf(screen).clickMenuItem(R.id.tool_setting);
        assertEquals(SettingActivity.class.getName(), started(screen));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());

        // On the older main screen the settings item opens MainActivityNew with TYPE 1 instead of
        // SettingActivity.
        MainActivity old = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(old).clickMenuItem(R.id.tool_search);
        assertEquals(SearchActivity.class.getName(), started(old));
        shadowOf(old).clickMenuItem(R.id.tool_setting);
        Intent settings = shadowOf(old).getNextStartedActivity();
        assertEquals(MainActivityNew.class.getName(), settings.getComponent().getClassName());
        assertEquals(1, settings.getIntExtra("TYPE", -1));
    }

    @Test
    public void theLastStationIsRestoredAndPlays() {
        CurSongInstance.setCurSong(station());
        // Running a screen through pause, stop and destroy with a current song saves it as the
        // last station; clearing the current song afterwards makes the new screen restore it from
        // storage.
        stationScreenController(1).pause().stop().destroy();
        CurSongInstance.setCurSong(null);

        MainActivityNew screen = stationScreen(1);
        assertEquals("Jazz Avenue", text(screen, R.id.radio_title));
        assertEquals(station().getDataUrl(), CurSongInstance.getCurSong().getDataUrl());
        assertEquals(station().getLocation(), CurSongInstance.getCurSong().getLocation());
        nextService();
        screen.findViewById(R.id.cus_play_pause).performClick();
        Intent play = nextService();
        // The recorded play intent is run by hand, then the looper runs until playback reports
        // START.
        Robolectric.buildService(PlayerService.class, play).create().startCommand(0, 1);
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());
    }

    private static ActivityController<MainActivityNew> stationScreenController(int type) {
        return Robolectric.buildActivity(MainActivityNew.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class).putExtra("TYPE", type)).setup();
    }

    @Test
    public void theOlderMainScreenOpensACategoryAndBackReturns() {
        // Installs a default EventBus that rethrows subscriber exceptions, so a failing handler of
        // the play events below fails the test instead of only being logged;
        // installDefaultEventBus works here only because AppHarness cleared the default instance.
        org.greenrobot.eventbus.EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Play events before any category is opened change nothing.
        StationsAndPlayerTest.playEvents("Harbour_Hits");
        ViewGroup tabs = main.findViewById(R.id.main_tabs);
        assertEquals(2, tabs.getChildCount());
        RecyclerView categories = main.findViewById(R.id.recycler_recommend);
        idle();
        assertEquals(4, categories.getAdapter().getItemCount());
        assertEquals(main.getString(R.string.music), ((TextView) categories.getChildAt(0)).getText().toString());

        categories.getChildAt(0).performClick();
        RecyclerView stations = main.findViewById(R.id.more_recycler);
        // Opening a category hides the category list and loads its stations asynchronously.
        waitUntil(() -> stations.getAdapter() != null && stations.getChildCount() > 0);
        assertEquals(View.GONE, categories.getVisibility());
        // The heart works here too, though this screen has no stations tab.
        stations.getChildAt(0).findViewById(R.id.radio_item_favorite).performClick();
        assertEquals(1, DBHelper.queryCollect().size());

        // Back from a category returns to the list instead of finishing the screen.
        main.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertFalse(main.isFinishing());

        // Opened again, the category pages on as before.
        categories.getChildAt(0).performClick();
        // The second opening pages on as before: ten stations plus a footer row of view type 2
        // make 11 items.
        waitUntil(() -> stations.getAdapter().getItemCount() == 11);
        assertEquals(2, stations.getAdapter().getItemViewType(10));   // loading footer
        main.onBackPressed();
        // The first back closes the category and the second finishes the screen.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void skinsGridMarksTheSavedOneAndSavesATappedOne() {
        // TEAL is saved first; the grid shows eight skins in three columns and marks position 2 as
        // the saved one.
        SuperSp.setCurSkin(RuntimeEnvironment.getApplication(), "TEAL");
        ActivityController<SkinActivity> controller = Robolectric.buildActivity(SkinActivity.class).setup();
        RecyclerView grid = controller.get().findViewById(R.id.skin_rec);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, grid.getChildAt(2).findViewById(R.id.img_selected).getVisibility());

        ((ImageView) grid.getChildAt(5).findViewById(R.id.img_skin)).performClick();
        idle();
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(View.VISIBLE, grid.getChildAt(5).findViewById(R.id.img_selected).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.img_selected).getVisibility());
        // The tapped skin, RED, is saved by the time the screen pauses.
        controller.pause();
        assertEquals("RED", SuperSp.getCurSkin(RuntimeEnvironment.getApplication()));
    }
}
