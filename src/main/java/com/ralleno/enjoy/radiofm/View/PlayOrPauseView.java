package com.ralleno.enjoy.radiofm.View;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.ralleno.enjoy.radiofm.R;

/**
 * The play/pause control: each state has its own word and image. While playing it offers Pause,
 * while paused Play, and while a station loads it waits.
 */
public class PlayOrPauseView extends AppCompatTextView {

    public PlayOrPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setTextColor(0xFFFFFFFF);
        pause();
    }

    public void load() {
        show(R.string.loading, R.drawable.noti_loading);
    }

    public void start() {
        show(R.string.pause, R.drawable.noti_pause);
    }

    public void pause() {
        show(R.string.play, R.drawable.noti_play);
    }

    private void show(int word, int image) {
        setText(word);
        setBackgroundResource(image);
    }
}
