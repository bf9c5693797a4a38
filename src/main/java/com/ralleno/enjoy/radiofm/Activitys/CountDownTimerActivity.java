/*
 * Runs a sleep timer that stops radio playback after a chosen length of time. A switch enables or
 * greys out the preset durations and a custom time picker, and its state is saved in shared
 * preferences. Choosing a duration calls startCountDownTime, which replaces the static
 * CountDownTimer. Each tick stores the seconds left in the static cur_time and shows them, so a
 * later instance of the activity can pick up the countdown in onCreate. When the countdown ends
 * during playback, it sends a play/pause action to PlayerService, stops that service and saves the
 * switch as off.
 */
package com.ralleno.enjoy.radiofm.Activitys;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.AlarmUtil;
import com.ralleno.enjoy.radiofm.Utils.Constants;

public class CountDownTimerActivity extends BaseActivity implements View.OnClickListener {
    private SwitchCompat timer_cb;
    private TextView last_time;
    private LinearLayout select_ll;
    private LinearLayout last_time_ll;
    private Toolbar timer_toolbar;
    SharedPreferences.Editor editor;
    SharedPreferences pref;
    /**
     * Duration last chosen, in seconds; onClick sets it and passes it to startCountDownTime.
     */
    private long timer;
    private TextView ten_min;
    private TextView twenty_min;
    private TextView thirty_min;
    private TextView sixty_min;
    private TextView forty_five_min;
    private TextView ninty_min;
    private TextView custom;
    /**
     * The running countdown, static so it outlives this activity instance; every countdown here is
     * created in startCountDownTime, which cancels the previous one first.
     */
    public static CountDownTimer Timer;
    /**
     * Seconds left as of the latest tick, rounded down; turning the switch off sets it to 0, which
     * onCreate reads as nothing to resume.
     */
    public static long cur_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown_timer);
        timer_cb = (SwitchCompat) findViewById(R.id.timer_cb);
        last_time = (TextView) findViewById(R.id.last_time);
        select_ll = (LinearLayout) findViewById(R.id.select_ll);
        last_time_ll = (LinearLayout) findViewById(R.id.last_time_ll);
        ten_min = (TextView) findViewById(R.id.ten_min);
        twenty_min = (TextView) findViewById(R.id.twenty_min);
        thirty_min = (TextView) findViewById(R.id.thirty_min);
        forty_five_min = (TextView) findViewById(R.id.forty_five_min);
        sixty_min = (TextView) findViewById(R.id.sixty_min);
        ninty_min = (TextView) findViewById(R.id.ninty_min);
        custom = (TextView) findViewById(R.id.custom);
        timer_toolbar = (Toolbar) findViewById(R.id.timer_toolbar);
        // Holds the switch state under the SLEEP_TIMER_STATUS key; the editor made next is reused
        // by the switch listener.
        pref = getSharedPreferences(Constants.Companion.getSLEEP_TIMER(),Context.MODE_PRIVATE);
        editor = pref.edit();
        setSupportActionBar(timer_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        last_time.setOnClickListener(this);
        select_ll.setOnClickListener(this);
        ten_min.setOnClickListener(this);
        twenty_min.setOnClickListener(this);
        thirty_min.setOnClickListener(this);
        sixty_min.setOnClickListener(this);
        forty_five_min.setOnClickListener(this);
        ninty_min.setOnClickListener(this);
        custom.setOnClickListener(this);
       // Restores the saved switch state before the listener is attached further down, so this
       // setChecked neither writes the preference back nor cancels a running countdown.
       if (pref.getBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), false)) {
            timer_cb.setChecked(true);
        } else {
            timer_cb.setChecked(false);
        }
        // With the switch off, the presets are greyed and disabled and the remaining-time row is
        // hidden; the on branch sets colours and shows the row but does not call setEnabled.
        if (!timer_cb.isChecked()) {
            last_time_ll.setVisibility(View.GONE);
            ten_min.setTextColor(Color.GRAY);
            twenty_min.setTextColor(Color.GRAY);
            thirty_min.setTextColor(Color.GRAY);
            forty_five_min.setTextColor(Color.GRAY);
            sixty_min.setTextColor(Color.GRAY);
            ninty_min.setTextColor(Color.GRAY);
            custom.setTextColor(Color.GRAY);
            ten_min.setEnabled(false);
            twenty_min.setEnabled(false);
            thirty_min.setEnabled(false);
            forty_five_min.setEnabled(false);
            sixty_min.setEnabled(false);
            ninty_min.setEnabled(false);
            custom.setEnabled(false);
        } else {
            last_time_ll.setVisibility(View.VISIBLE);
            ten_min.setTextColor(Color.BLACK);
            twenty_min.setTextColor(Color.BLACK);
            thirty_min.setTextColor(Color.BLACK);
            forty_five_min.setTextColor(Color.BLACK);
            sixty_min.setTextColor(Color.BLACK);
            ninty_min.setTextColor(Color.BLACK);
            custom.setTextColor(Color.BLACK);
            // Restarts a countdown that is still running from its last recorded seconds left.
            // startCountDownTime cancels the old Timer before creating the new one.
            if (cur_time > 0) startCountDownTime(cur_time);
        }
        timer_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on only unlocks the choices; no countdown starts until a
                // duration is picked.
                if (isChecked) {
                    // commit writes the flag at once, so a later onCreate reads the new state.
                    editor.putBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), true).commit();
                    ten_min.setTextColor(Color.BLACK);
                    twenty_min.setTextColor(Color.BLACK);
                    thirty_min.setTextColor(Color.BLACK);
                    forty_five_min.setTextColor(Color.BLACK);
                    sixty_min.setTextColor(Color.BLACK);
                    ninty_min.setTextColor(Color.BLACK);
                    custom.setTextColor(Color.BLACK);
                    ten_min.setEnabled(true);
                    twenty_min.setEnabled(true);
                    thirty_min.setEnabled(true);
                    forty_five_min.setEnabled(true);
                    sixty_min.setEnabled(true);
                    ninty_min.setEnabled(true);
                    custom.setEnabled(true);
                    last_time_ll.setVisibility(View.VISIBLE);

                } else {
                    editor.putBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(), false).commit();
                    ten_min.setTextColor(Color.GRAY);
                    twenty_min.setTextColor(Color.GRAY);
                    thirty_min.setTextColor(Color.GRAY);
                    forty_five_min.setTextColor(Color.GRAY);
                    sixty_min.setTextColor(Color.GRAY);
                    ninty_min.setTextColor(Color.GRAY);
                    custom.setTextColor(Color.GRAY);
                    ten_min.setEnabled(false);
                    twenty_min.setEnabled(false);
                    thirty_min.setEnabled(false);
                    forty_five_min.setEnabled(false);
                    sixty_min.setEnabled(false);
                    ninty_min.setEnabled(false);
                    custom.setEnabled(false);
                    last_time_ll.setVisibility(View.GONE);
                    // Besides cancelling, this resets cur_time to 0 so a later onCreate does not
                    // resume the stopped countdown, and resets the label to 00:00.
                    if (Timer != null) {
                        Timer.cancel();
                        cur_time = 0;
                        last_time.setText("00:00");
                    }
                }
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow only closes the screen; a countdown keeps running because Timer is static.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ten_min:
                // 10 * 60 = 600 seconds. The label shows the full duration before the first tick,
                // which already reports a second less after integer division.
                timer=10*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.twenty_min:
                timer=20*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.thirty_min:
                timer=30*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.sixty_min:
                timer=60*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.forty_five_min:
                timer=45*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.ninty_min:
                timer=90*60;
                last_time.setText(AlarmUtil.formatSecond(timer));
                startCountDownTime(timer);
                break;
            case R.id.custom:
                // The picker opens at 0:0 in 24-hour mode, and the hour and minute picked are read
                // as a length of time, not a clock time.
                TimePickerDialog dialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // The label is unpadded, so 1 hour 5 minutes shows "1:5" until the first
                        // tick replaces it with formatSecond output.
                        last_time.setText(String.format("%d:%d", hourOfDay, minute));
                        // the picked hours and minutes are used as a duration in seconds
                        timer = hourOfDay * 60 * 60 + minute * 60;
                        if (Timer != null) {
                            Timer.cancel();
                        }
                        // Example: 1 hour 30 minutes gives 3600 + 1800 = 5400 seconds; picking 0:0
                        // gives 0, which CountDownTimer finishes at once by running onFinish.
                        startCountDownTime(timer);
                    }
                },0,0,true);
                dialog.show();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Cancels any running countdown, then starts a new one for the given number of seconds that
     * ticks once a second.
     */
    private void startCountDownTime(long timer) {
        if (Timer != null) {
            Timer.cancel();
        }
        // Seconds become milliseconds: 600 s is 600000 ms, with a tick every 1000 ms.
        Timer=new CountDownTimer(timer*1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, e.g. 599987 ms left gives 599 seconds.
                cur_time=millisUntilFinished/1000;
                last_time.setText(AlarmUtil.formatSecond(cur_time));
            }

            @Override
            public void onFinish() {
                    // Acts only while playing. The play/pause action is sent only when a current
                    // song exists whose logo URL is not the text "null"; after that check, the
                    // player service is stopped either way.
                    if (CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START()) {
                        if ((CurSongInstance.getCurSong() != null) && !(CurSongInstance.getCurSong().getLogoUrl().equals("null"))) {
                            startService(new Intent(CountDownTimerActivity.this, PlayerService.class).setAction("playpause"));
                        }
                        stopService(new Intent(CountDownTimerActivity.this, PlayerService.class));
                    }
                if (Timer != null) {
                    Timer.cancel();
                }
                // Saves the switch as off, so the next onCreate shows it unchecked and does not
                // resume the countdown.
                pref.edit().putBoolean(Constants.Companion.getSLEEP_TIMER_STATUS(),false).commit();
            }
        };
        Timer.start();
    }
}
