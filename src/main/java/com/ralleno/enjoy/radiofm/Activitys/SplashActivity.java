/*
 * Shows a full-screen splash while a native AdMob ad loads, then opens NewMainActivity. A song
 * passed in the "song" extra becomes the current song and is forwarded to NewMainActivity. Three
 * things can lead on to NewMainActivity: a delayed handler message after 8 seconds, an ad load
 * error, or a tap on the countdown text. A successful ad load cancels the delayed message and
 * slides the ad in, so after that only the tap moves on.
 */
package com.ralleno.enjoy.radiofm.Activitys;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.Bean.Song;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.admobMediation.AdMobListener;
import com.ralleno.enjoy.radiofm.admobMediation.AdmobConfig;
import com.ralleno.enjoy.radiofm.admobMediation.AdmobNative;

public class SplashActivity extends AppCompatActivity {

    @BindView(R.id.ad_container)
    LinearLayout mAdContainer;
    @BindView(R.id.tv_time_count)
    TextView mTvTimeCount;
    @BindView(R.id.arrow)
    ImageView mArrow;
    @BindView(R.id.enter_layout)
    LinearLayout mEnterLayout;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    @BindView(R.id.app_background)
    RelativeLayout mAppBackground;
    Song song;
    @BindView(R.id.botton_logoview)
    LinearLayout bottonLogoview;

    /**
     * Handles the delayed message posted in onCreate; code 999 opens the main screen, and any
     * other code is ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 999:
                    enterIntoMainActivity();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        if(getIntent()!=null){
            // getSerializableExtra gives null when no song was passed, and then the current song
            // is left unchanged.
            song=(Song)getIntent().getSerializableExtra("song");
            if(song!=null){
                CurSongInstance.setCurSong(song);
            }
        }

        // Fallback that opens the main screen after 8000 ms unless the ad callback cancels it
        // first.
        mHandler.sendEmptyMessageDelayed(999, 8000);


        initAdmobNative();

    }


    /**
     * admob原生广告
     */
    private void initAdmobNative() {
        // Loads the native ad into mAdContainer using the splash layout; the listener decides
        // whether the splash waits for a tap or moves on.
        new AdmobNative()
                .load(this,
                        AdmobConfig.AM_NATIVE(),
                        mAdContainer,
                        R.layout.view_admob_native_splash,
                        new AdMobListener() {
                            @Override
                            public void success() {
                                // The callback can arrive after the splash is already finishing,
                                // and then it is ignored.
                                if (isFinishing()) return;
                                // Cancels the 8-second fallback so the ad stays on screen until
                                // the user taps.
                                mHandler.removeCallbacksAndMessages(null);
                                mAppBackground.setVisibility(View.GONE);
                                mTopLayout.setVisibility(View.VISIBLE);
                                mArrow.setVisibility(View.VISIBLE);
                                mAdContainer.setVisibility(View.VISIBLE);
                                ShowAdAnimation(mAdContainer);
                                bottonLogoview.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void error(int errorCode) {
                                if (isFinishing()) return;
                                enterIntoMainActivity();
                                mHandler.removeCallbacksAndMessages(null);
                            }
                        });
    }

    private void ShowAdAnimation(View view) {
        // Fades the view from 0 to 1 while it slides up from 1000 px below into place, both over
        // the same 1000 ms.
        ObjectAnimator alanimator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).setDuration(1000);
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(view, "translationY", 1000.0f, 0.0f).setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(alanimator, transAnimator);
        animatorSet.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left before its time is up opens nothing later.
        mHandler.removeCallbacksAndMessages(null);
    }


    @OnClick(R.id.tv_time_count)
    public void onViewClicked() {
        enterIntoMainActivity();
    }

    private void enterIntoMainActivity() {
        // Clears the pending fallback so a tap before 8 seconds does not open a second
        // NewMainActivity.
        mHandler.removeCallbacksAndMessages(null);
        Intent intent = new Intent(SplashActivity.this, NewMainActivity.class);
        if(song!=null){
            intent.putExtra("song",song);
        }
        startActivity(intent);
        // finish removes the splash, so Back does not return to it.
        finish();
    }
}
