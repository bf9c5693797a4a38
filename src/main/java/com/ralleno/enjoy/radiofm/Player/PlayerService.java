/*
 * Runs radio playback as a foreground service. A start intent with a serialized "song" makes it
 * the current song, posts load events and asks RxData for its stream address with this service as
 * listener. success then resets the MediaPlayer onto that address and prepares it asynchronously,
 * and the prepared listener starts playback. Notification buttons send actions back as start
 * intents to toggle play or stop. The player, the RemoteViews layout and the current song are
 * shared across these callbacks, and play state is mirrored into CurPlayStatus and EventBus
 * events.
 */
package com.ralleno.enjoy.radiofm.Player;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.ralleno.enjoy.radiofm.Activitys.SplashActivity;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent;
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.BitmapUtil;
import com.ralleno.enjoy.radiofm.Utils.Constants;
import com.ralleno.enjoy.radiofm.Utils.PlayUrlListener;
import com.ralleno.enjoy.radiofm.Utils.RxData;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class PlayerService extends Service implements PlayUrlListener {


    private MediaPlayer    mediaPlayer;
    private NotificationManager mNotificationManager;
    private Notification mNotification;
    private RemoteViews NotiSmallView;
    /**
     * The song being played or loaded; success plays it, and the logo callback compares against it
     * to drop stale images.
     */
    private Song song;
    private PlayerHelper mplayhelper;



    @Override
    public IBinder onBind(Intent intent) {
        // The service is driven only by start intents; binding throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {

        Log.d("PlayerService","Service onCreate");
        // Going foreground here, before any song is known, gives a notification with no title or
        // logo until PlayRadio rebuilds it.
        initNotification(this);
        initMediaPlayer();

        Log.d("alarm_receiver", "oNCreate=");

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY a restarted service can receive a null intent, which is ignored.
        if(intent != null){


            Song song = (Song) intent.getSerializableExtra("song");

            if(song != null){

                Log.d("alarm_receiver", "song.title=" + song.getTitle());
                this.song = song;
                CurSongInstance.setCurSong(this.song);
                CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_LOAD());
                EventBus.getDefault().post(new RadioInfoEvent(song));
                // The load state is sticky so subscribers registering later still see it; the
                // radio info event is not.
                EventBus.getDefault().postSticky(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_LOAD()));

                // The address lookup answers through success, which plays it, or error, which
                // shows paused.
                RxData.getPlayUrl1(song, this);

            }


            // An intent can carry both a song and an action; both are handled. Each handler
            // matches its own string, "playorpause" or "playpause", so one action toggles only
            // once.
            if ( intent.getAction() != null){
                handleNotificationEvent(intent.getAction());
                handlePlayStatus(intent.getAction());

            }




        }


        return START_STICKY;
    }

    private void handlePlayStatus(String action) {

        if(action.equals("playpause")){
            PlayorPause();
        }

    }

    private void initMediaPlayer() {
        mplayhelper = new PlayerHelper();
        mediaPlayer = mplayhelper.getMediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_START()));
                // The parameter shadows the field but is the same player; the start event is
                // posted before start is called.
                mediaPlayer.start();
                CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_START());
            }
        });
        // A stream that fails to prepare or play is reported as paused.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                error(null);
                // Returning false leaves the error unhandled, so MediaPlayer also calls its
                // completion listener; none is set here.
                return false;
            }
        });

    }

    /**
     * Resuming does not restart the paused player: it fetches a fresh stream address for
     * CurSongInstance's song and goes through the whole prepare path. With no current song, a
     * non-playing player is left as is.
     */
    private void PlayorPause() {

        if(mediaPlayer.isPlaying()){
            updatePlayPauseIcon(false);
            mediaPlayer.pause();
            CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_PAUSE());
            EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_PAUSE()));
        }else {
            if(CurSongInstance.getCurSong() != null){
                updatePlayPauseIcon(true);
                song = CurSongInstance.getCurSong();
                CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_LOAD());
                EventBus.getDefault().post(new RadioInfoEvent(CurSongInstance.getCurSong()));
                EventBus.getDefault().postSticky(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_LOAD()));
                RxData.getPlayUrl1(CurSongInstance.getCurSong(), this);
            }
        }

    }

    private void PlayRadio(Song song, String playurl) {

        if ( song == null ) {
            return;
        }

        // The player is null after onDestroy released it.
        if ( mediaPlayer == null ) {
            initMediaPlayer();
        }

        try {
            // setDataSource is only allowed in the idle state, and reset returns the player there
            // from any state, including playing or error.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(playurl);
            mediaPlayer.prepareAsync();
            this.song = song;
            // Rebuilding the notification shows the new title and starts the logo download.
            initNotification(this);



            updatePlayPauseIcon(true);



        } catch (IOException e) {
            e.printStackTrace();
            error(e);
        }
    }

    private void initNotification(Context context) {


        mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotiSmallView = new RemoteViews(context.getPackageName(), R.layout.noti_player);


        Intent intent = new Intent(context, SplashActivity.class);
        final PendingIntent pi = PendingIntent.getActivity(context, 0, intent, 0);

        Intent service = new Intent(context, PlayerService.class);
        // The same Intent is given a new action before each PendingIntent is made, and the actions
        // and request codes both differ, so the two buttons send distinct actions.
        final PendingIntent playpausePi = PendingIntent.getService(context, 0, service.setAction("playorpause"), 0);
        final PendingIntent finishPi = PendingIntent.getService(context, 1, service.setAction("finish"), 0);

        NotiSmallView.setOnClickPendingIntent(R.id.noti_play_pause, playpausePi);
        NotiSmallView.setOnClickPendingIntent(R.id.noti_close, finishPi);
        NotiSmallView.setOnClickPendingIntent(R.id.noti_radio_title, pi);
        NotiSmallView.setOnClickPendingIntent(R.id.noti_radio_thumbnail, pi);


        // Without a song the title and thumbnail keep the layout's defaults.
        if(song!= null){
            Log.d("PlayerService", "" + song.getLogoUrl());
            this.loadImage(song.getLogoUrl());
            NotiSmallView.setTextViewText(R.id.noti_radio_title, song.getTitle());

        }
        String NOTIFY_CHANNEL_ID = "";
        // From Android O a notification must name a channel that exists.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NOTIFY_CHANNEL_ID = createNotificationChannelId();
        } else {
            NOTIFY_CHANNEL_ID = "com.ralleno.enjoy.radiofm.PlayerService";
        }


        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFY_CHANNEL_ID);
        mBuilder.setSmallIcon(R.drawable.noti_small_icon);
        mBuilder.setContent(NotiSmallView);

        mNotification = mBuilder.build();
        // The same id is used by later notify calls, so icon and logo updates replace this
        // notification.
        startForeground(Constants.Companion.getFOREGROUND_SERVICE(), mNotification);


    }

    /**
     * Recreating a channel with an existing id does not add a second channel, so calling this on
     * every rebuild is harmless.
     */
    public String createNotificationChannelId() {
        String NOTIFICATION_CHANNEL_ID = PlayerService.class.getCanonicalName();
        String channelName = "Music Background Service";
        final NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(chan);
        return NOTIFICATION_CHANNEL_ID;
    }

    /**
     * The RemoteViews belongs to the built notification, so changing it and re-posting under the
     * same id updates the button.
     */
    private void updatePlayPauseIcon(boolean isplay){

       if(isplay){
           NotiSmallView.setImageViewResource(R.id.noti_play_pause, R.drawable.noti_pause);
       }else {
           NotiSmallView.setImageViewResource(R.id.noti_play_pause, R.drawable.noti_play);
       }

        mNotificationManager.notify(Constants.Companion.getFOREGROUND_SERVICE(), mNotification);

    }

    private void handleNotificationEvent(String action) {


        if ( action.equals("playorpause") ) {

            PlayorPause();

        } else if ( action.equals("finish")) {


            EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_PAUSE()));
            // Stopping leads to onDestroy, which releases the player.
            stopSelf();
        } else if (action.equals("finish")) {

            Log.d("alarm_receiver", "songNotfisdfUp");

            EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_LOAD()));
        }
    }

    /**
     * OkHttp runs the callback on a background thread; failures only log, leaving the current
     * thumbnail.
     */
    private void loadImage(final String url) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override public void onFailure(Call call, IOException e) {
                        Log.d("PlayerService", "onFailure");
                    }

                    @Override public void onResponse(Call call, Response response) throws IOException {
                        try {
                            // A logo that arrives after the song changed is not shown.
                            if (response.isSuccessful() && song != null && url.equals(song.getLogoUrl())) {
                                Log.d("PlayerService", "Successful");
                                // The stream is closed by response.close in the finally block,
                                // whether decoding succeeds or throws.
                                Bitmap bitmap = BitmapUtil.decodeFile(response.body().byteStream());
                                NotiSmallView.setImageViewBitmap(R.id.noti_radio_thumbnail, bitmap);
                                mNotificationManager.notify(Constants.Companion.getFOREGROUND_SERVICE(), mNotification);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            response.close();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_PAUSE());
        // Nulling the field lets PlayRadio create a new player if a result arrives later.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    public void success(String url) {
        Log.d("cylog", "prep");

        // Plays the song field, set in onStartCommand or PlayorPause before the address was
        // requested.
        PlayRadio(song, url );
    }

    @Override
    public void error(Throwable throwable) {
        // The stream address could not be had or played: playback shows as paused.
        updatePlayPauseIcon(false);
        CurPlayStatus.setStatus(Constants.Companion.getPLAYSTATUS_PAUSE());
        EventBus.getDefault().post(new PlayStatusEvent(Constants.Companion.getPLAYSTATUS_PAUSE()));
    }
}
