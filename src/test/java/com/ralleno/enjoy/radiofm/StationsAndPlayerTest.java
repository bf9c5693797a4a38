/*
 * Tests MainActivityNew's station list and PlayerService with Robolectric. stationScreen opens the
 * list for a category TYPE. nextService takes the next intent the app passed to startService.
 * playEvents posts on the default EventBus the status and station events that make a song current
 * and paused. Stations and stream pages come from the host in the radiofm.radio system property,
 * and restoreHost puts it back after tests that aim it at a dead port. Tests read the play state
 * from CurPlayStatus, which moves through load, start and pause as the service works.
 */
package com.ralleno.enjoy.radiofm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralleno.enjoy.radiofm.Activitys.MainActivityNew;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.Utils.Constants;

import org.junit.After;
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent;
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The station list, playing a station, play/pause. */
public class StationsAndPlayerTest extends AppHarness {

    /**
     * Read before any test changes it; setProperty in restoreHost rejects null, so the property
     * must be set.
     */
    private final String radioHost = System.getProperty("radiofm.radio");

    @After
    public void restoreHost() {
        System.setProperty("radiofm.radio", radioHost);
    }

    static MainActivityNew stationScreen(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivityNew.class).putExtra("TYPE", type);
        // setup() takes the activity through create, start, resume and its first layout.
        return Robolectric.buildActivity(MainActivityNew.class, intent).setup().get();
    }

    static Intent nextService() {
        // Each call removes the intent it returns and returns null once none is left, so tests
        // call it to clear earlier starts before checking a tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static String radioHostOf() {
        return System.getProperty("radiofm.radio");
    }

    /** A station becomes current and pauses, as the player service reports it. */
    static void playEvents(String title) {
        // The title also serves as the song's id and as the last segment of its /radios/ path.
        Song song = new Song("logo", title, "FM", title, "here", "/radios/" + title);
        CurSongInstance.setCurSong(song);
        EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_PAUSE()));
        EventBus.getDefault().post(new RadioInfoEvent(song));
        EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_PAUSE()));
    }

    @Test
    public void stationsOfTheCategoryLoadPageByPageUntilAnEmptyPage() {
        MainActivityNew screen = stationScreen(1);
        RecyclerView list = screen.findViewById(R.id.more_recycler);
        waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        // 11 rows are 10 stations plus the loading footer of type 2. The second page adds 5 to
        // make 16. The third page is empty, so it adds nothing and turns the footer into the
        // no-more row of type 3.
        assertEquals(11, adapter.getItemCount());
        assertEquals(2, adapter.getItemViewType(10));      // loading footer
        list.scrollToPosition(10);
        waitUntil(() -> adapter.getItemCount() == 16);
        list.scrollToPosition(15);
        waitUntil(() -> adapter.getItemViewType(15) == 3);  // no more
        assertEquals(16, adapter.getItemCount());
    }

    @Test
    public void aFailedLoadShowsTheFailedStateAndASnackbar() {
        // The new default bus rethrows exceptions from subscribers, so a failure in the screen's
        // event handling would show up in this test.
        EventBus.builder().throwSubscriberException(true).installDefaultEventBus();
        System.setProperty("radiofm.radio", "http://127.0.0.1:1");
        MainActivityNew screen = stationScreen(0);
        View root = screen.getWindow().getDecorView();
        // The error text appears as a snackbar, and the failed state shows as well.
        waitUntil(() -> showsText(root, screen.getString(R.string.error)));
        TextView failed = findShownText(root, screen.getString(R.string.load_failed));
        // Play events with no station list shown change nothing.
        playEvents("Harbour_Hits");

        // A tap on the failed state asks again, and with the site back the stations show.
        System.setProperty("radiofm.radio", radioHost);
        ((View) failed.getParent()).performClick();
        RecyclerView list = screen.findViewById(R.id.more_recycler);
        // More than one row means stations were shown, not just a footer.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertFalse(showsText(root, screen.getString(R.string.load_failed)));
    }

    @Test
    public void tappingAStationPlaysItAndEveryScreenFollows() {
        MainActivityNew screen = stationScreen(1);
        RecyclerView list = screen.findViewById(R.id.more_recycler);
        waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // A tap while the list is being laid out again plays nothing.
        list.getAdapter().notifyDataSetChanged();
        list.getChildAt(0).performClick();
        assertNull(nextService());
        idle();
        list.getChildAt(0).performClick();
        Intent start = nextService();
        Song song = (Song) start.getSerializableExtra("song");
        assertEquals("Harbour Hits", song.getTitle());
        // Android hands the service a copy of the song, as the parcel round trip does here.
        Parcel parcel = Parcel.obtain();
        start.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        start = Intent.CREATOR.createFromParcel(parcel);
        assertTrue(start.getSerializableExtra("song") != song);

        // startCommand(0, 1) hands the intent to the service with start id 1; later commands on
        // the same controller use higher ids.
        PlayerService service = Robolectric.buildService(PlayerService.class, start).create().startCommand(0, 1).get();
        // The loading state stays posted as a sticky event; START may follow at once.
        assertEquals(Constants.Companion.getPLAYSTATUS_LOAD(), EventBus.getDefault().getStickyEvent(PlayStatusEvent.class).getStatus());
        // Once START is reached, the bar shows the title and the pause label, and the playing row
        // shows its timer icon.
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());
        idle();
        assertEquals("Harbour Hits", ((TextView) screen.findViewById(R.id.radio_title)).getText().toString());
        assertEquals(screen.getString(R.string.pause), ((TextView) screen.findViewById(R.id.cus_play_pause)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.radio_item_sleep_timer).getVisibility());

        Notification notification = shadowOf(service).getLastForegroundNotification();
        // The foreground notification's RemoteViews are inflated into a new FrameLayout so the
        // title it shows can be read.
        View shown = notification.contentView.apply(service, new FrameLayout(service));
        assertEquals("Harbour Hits", ((TextView) shown.findViewById(R.id.noti_radio_title)).getText().toString());
    }

    @Test
    public void playPauseFromTheBarAndTheNotification() {
        // The logo and page addresses are full URLs on the radio host.
        Song song = new Song(radioHostOf() + "/logo/Harbour_Hits.png", "Harbour Hits", "FM 101.3", "Harbour_Hits", "Portsmouth", radioHostOf() + "/radios/Harbour_Hits");
        Context app = RuntimeEnvironment.getApplication();
        ServiceController<PlayerService> controller = Robolectric.buildService(PlayerService.class,
                new Intent(app, PlayerService.class).putExtra("song", song)).create().startCommand(0, 1);
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());

        MainActivityNew screen = stationScreen(1);
        // Clears any service start that is already queued, so the next read is the bar's tap.
        nextService();
        screen.findViewById(R.id.cus_play_pause).performClick();
        Intent pause = nextService();
        assertEquals("playpause", pause.getAction());
        // Robolectric does not deliver started-service intents by itself, so the bar's "playpause"
        // intent is passed to the running service by hand.
        controller.withIntent(pause).startCommand(0, 2);
        idle();
        assertEquals(Constants.Companion.getPLAYSTATUS_PAUSE(), CurPlayStatus.getStatus());
        assertEquals(screen.getString(R.string.play), ((TextView) screen.findViewById(R.id.cus_play_pause)).getText().toString());

        // The notification's button resumes by fetching the stream address again.
        controller.withIntent(new Intent(app, PlayerService.class).setAction("playorpause")).startCommand(0, 3);
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());

        // "finish" makes the service stop itself.
        controller.withIntent(new Intent(app, PlayerService.class).setAction("finish")).startCommand(0, 4);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void aStationThatCannotBePlayedShowsAsPaused() {
        Context app = RuntimeEnvironment.getApplication();
        // A page without the stream's address.
        Song noStream = new Song("logo", "No Stream", "FM", "No_Stream", "here", radioHostOf() + "/radios/search/?q=none");
        // The page at this address gives no stream address, so the service ends in PAUSE instead
        // of START.
        Robolectric.buildService(PlayerService.class, new Intent(app, PlayerService.class).putExtra("song", noStream)).create().startCommand(0, 1);
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_PAUSE());

        // A stream that fails once it plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A 60-second stream that raises MEDIA_ERROR_UNKNOWN 1000 ms in. Advancing the looper
            // two seconds passes that point, and the error must set the state back to PAUSE.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(60000, 0);
            info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            return info;
        });
        Song song = new Song(radioHostOf() + "/logo/Harbour_Hits.png", "Harbour Hits", "FM 101.3", "Harbour_Hits", "Portsmouth", radioHostOf() + "/radios/Harbour_Hits");
        Robolectric.buildService(PlayerService.class, new Intent(app, PlayerService.class).putExtra("song", song)).create().startCommand(0, 1);
        waitUntil(() -> CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(Constants.Companion.getPLAYSTATUS_PAUSE(), CurPlayStatus.getStatus());
    }

    @Test
    public void theBarIgnoresTapsWithoutAStation() {
        MainActivityNew screen = stationScreen(2);
        nextService();
        // With no station to show, the bar shows the cannot-find text.
        assertEquals(screen.getString(R.string.cannotfind_radio), ((TextView) screen.findViewById(R.id.radio_title)).getText().toString());
        screen.findViewById(R.id.cus_play_pause).performClick();
        // The tap on the bar must start no service.
        assertNull(nextService());
        // The current song is still there and has a non-null logo URL after the tap.
        assertFalse(CurSongInstance.getCurSong().getLogoUrl() == null);
    }
}
