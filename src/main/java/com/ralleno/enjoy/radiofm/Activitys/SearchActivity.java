/*
 * Hosts the search screen: a SearchFragment in fragment_container and a bottom bar showing the
 * current station and a play/pause control. Each time the activity resumes, the bar is filled from
 * the shared CurSongInstance and CurPlayStatus. Between resumes, EventBus events delivered on the
 * main thread keep it current; the activity registers in onCreate and unregisters in onDestroy.
 * Tapping the control sends a play/pause action to PlayerService, and tapping the rest of the bar
 * opens PlayActivity.
 */
package com.ralleno.enjoy.radiofm.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus;
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance;
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent;
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent;
import com.ralleno.enjoy.radiofm.Fragment.SearchFragment;
import com.ralleno.enjoy.radiofm.Player.PlayerService;
import com.ralleno.enjoy.radiofm.R;
import com.ralleno.enjoy.radiofm.Utils.Constants;
import com.ralleno.enjoy.radiofm.View.PlayOrPauseView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchActivity extends BaseActivity {

    @BindView(R.id.search_radio_thumbnail)
    ImageView mSearchRadioThumbnail;
    @BindView(R.id.search_radio_title)
    TextView mSearchRadioTitle;
    @BindView(R.id.search_cus_play_pause)
    PlayOrPauseView mSearchCusPlayPause;
    @BindView(R.id.search_bottom_play_area)
    RelativeLayout mSearchBottomPlayArea;
    /**
     * Toolbar of SearchActivity
     */
    Toolbar mToolbar;
    /**
     * Sent as the PLAYSTATUS extra to PlayActivity; this class assigns it only here.
     */
    private int playstatus = Constants.Companion.getPLAYSTATUS_PAUSE();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before anything uses the @BindView fields, such as InitRadioInfo in
        // onResume.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        mToolbar = (Toolbar) findViewById(R.id.search_toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the earlier fragment, so a
        // new one is added only when none is found, which avoids a second SearchFragment.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);

        if (fragment == null) {
            fragment = new SearchFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        // Re-reads the shared song and status so the bar matches them even if they changed while
        // this screen was not showing.
        InitRadioInfo();
        super.onResume();
    }

    private void InitRadioInfo() {
        if (CurSongInstance.getCurSong() != null) {
            mSearchRadioTitle.setText(CurSongInstance.getCurSong().title);
            Glide.with(this).load(CurSongInstance.getCurSong().logoUrl).placeholder(R.mipmap.default_logo).into(mSearchRadioThumbnail);
        } else {
            mSearchRadioTitle.setText(R.string.app_name);
            Glide.with(this).load(R.mipmap.default_logo).into(mSearchRadioThumbnail);
        }
        // A status other than load, start or pause leaves the control as it is.
        if (CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_LOAD()) {
            mSearchCusPlayPause.load();
        } else if (CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_START()) {
            mSearchCusPlayPause.start();
        } else if (CurPlayStatus.getStatus() == Constants.Companion.getPLAYSTATUS_PAUSE()) {
            mSearchCusPlayPause.pause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Returns true for every item, so each selection is treated as handled here and super is
        // not consulted.
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RadioEvent(RadioInfoEvent event) {
        // Only the event is null-checked; getSong() is used as if it is never null.
        if (event != null) {
            mSearchRadioTitle.setText(event.getSong().title);
            Glide.with(this).load(event.getSong().logoUrl).placeholder(R.mipmap.default_logo).into(mSearchRadioThumbnail);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PlayStatusEvent(PlayStatusEvent event) {
        if (event != null) {
            if (event.getStatus() == Constants.Companion.getPLAYSTATUS_LOAD()) {
                mSearchCusPlayPause.load();
            } else if (event.getStatus() == Constants.Companion.getPLAYSTATUS_START()) {
                mSearchCusPlayPause.start();
            } else if (event.getStatus() == Constants.Companion.getPLAYSTATUS_PAUSE()) {
                mSearchCusPlayPause.pause();
            }
        }
    }


    @OnClick({R.id.search_cus_play_pause, R.id.search_bottom_play_area, R.id.search_radio_thumbnail, R.id.search_radio_title})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.search_cus_play_pause:
                // With no current song there is nothing to toggle, so the tap is ignored.
                if (CurSongInstance.getCurSong() != null) {
                    startService(new Intent(SearchActivity.this, PlayerService.class).setAction("playpause"));
                }
                break;
            // The bar, the thumbnail and the title all fall through to opening the player screen.
            case R.id.search_bottom_play_area:
            case R.id.search_radio_thumbnail:
            case R.id.search_radio_title:
                startActivity(new Intent(SearchActivity.this, PlayActivity.class).putExtra(Constants.Companion.getPLAYSTATUS(), playstatus));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The guard skips unregistering when the activity is not registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
