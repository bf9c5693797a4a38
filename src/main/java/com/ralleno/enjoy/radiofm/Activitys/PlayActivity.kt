/*
 * Shows the current radio station with a play/pause control, a favourite toggle and a sleep timer
 * entry. The station and play state are read from CurSongInstance and CurPlayStatus on every
 * onResume. After that, play-state changes arrive as EventBus PlayStatusEvent posts, so
 * registration in onCreate must be undone in onDestroy. Ads load only while the current time is
 * past the stored VIP time. Leaving with back may show an interstitial under that same time check.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View

import com.bumptech.glide.Glide
import com.ralleno.enjoy.radiofm.AppContext
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent
import com.ralleno.enjoy.radiofm.Mopub.MpBanner
import com.ralleno.enjoy.radiofm.Player.PlayerService
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants
import com.ralleno.enjoy.radiofm.Utils.DBHelper
import com.ralleno.enjoy.radiofm.Utils.SuperSp
import com.ralleno.enjoy.radiofm.Utils.Utils
import com.ralleno.enjoy.radiofm.admobMediation.AdMobListener
import com.ralleno.enjoy.radiofm.admobMediation.AdMobNativeBottom
import com.ralleno.enjoy.radiofm.admobMediation.AdmobConfig
import com.ralleno.enjoy.radiofm.admobMediation.AdmobInterstitialSingleton
import kotlinx.android.synthetic.main.activity_play.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayActivity : BaseActivity(), View.OnClickListener {
    private var TAG: String = "PlayActivity"
    private var mbanner: MpBanner? = null
    /**
     * Mirrors whether the current song is saved as a favourite; it is read from DBHelper at
     * creation and flipped locally on each tap.
     */
    private var isCollect = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_play)
        EventBus.getDefault().register(this)
        initview()
    }

    private fun initview() {
        setSupportActionBar(play_toolbar)
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        // The heart icon is chosen once here from the stored state; later taps update both the
        // icon and the database together.
        isCollect = DBHelper.queryIsCollect(CurSongInstance.getCurSong())
        if (isCollect) {
            play_fav.setImageResource(R.drawable.baseline_favorite_black_24)
        } else {
            play_fav.setImageResource(R.drawable.baseline_favorite_border_black_24)
        }
        play_play_pause.setOnClickListener(this)
        play_fav.setOnClickListener(this)
        play_sleep_mode.setOnClickListener(this)

        val currentTimeMillis = System.currentTimeMillis()
        val time = SuperSp.getVipTime(AppContext.getContext())
        // getVipTime is compared against epoch milliseconds, so ads appear once that time is in
        // the past.
        if(currentTimeMillis > time) {
            initAdmobAd()
        }
    }

    private fun initAdmobAd() {
        AdMobNativeBottom().load(this, AdmobConfig.AM_NATIVE(), findViewById(R.id.play_banner),object :
            AdMobListener {
            override fun success() {
                // The banner container is made visible only after a successful load. A failed load
                // is ignored.
                play_banner.visibility = View.VISIBLE
            }

            override fun error(id: Int) {

            }

        })
    }

    override fun onResume() {
        // The station fields are refreshed on every resume, not only at creation, because the
        // current song can change while this screen is hidden.
        InitRadioInfo()
        super.onResume()
    }

    private fun InitRadioInfo() {
        // With no current song, the placeholder title, app name and logo are shown instead.
        if (CurSongInstance.getCurSong() != null) {
            play_radio_title.text = "${CurSongInstance.getCurSong().fm} . ${CurSongInstance.getCurSong().title}"
            play_radio_des.text = "${CurSongInstance.getCurSong().location}"
            Glide.with(this)
                    .load(CurSongInstance.getCurSong().logoUrl)
                    .placeholder(R.drawable.mainlogo)
                    .into(play_radio_thumbnail)
        } else {
            play_radio_title.text = getString(R.string.radio)
            play_radio_des.text = getString(R.string.appname)
            Glide.with(this)
                    .load(R.drawable.mainlogo)
                    .into(play_radio_thumbnail)
        }
        Log.d(TAG, CurPlayStatus.getStatus().toString())
        val status = CurPlayStatus.getStatus()
        // Statuses other than load, start and pause leave the button unchanged.
        if (status === Constants.PLAYSTATUS_LOAD) {
            play_play_pause.load()
        } else if (status === Constants.PLAYSTATUS_START) {
            play_play_pause.start()
        } else if (status === Constants.PLAYSTATUS_PAUSE) {
            play_play_pause.pause()
        }
    }

    /**
     * Runs on the main thread because it touches views. It applies the same three-way status
     * mapping as InitRadioInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PlayStatusEvent(mplaystatus: PlayStatusEvent) {
        if (mplaystatus.status === Constants.PLAYSTATUS_LOAD) {
            play_play_pause.load()
        } else if (mplaystatus.status === Constants.PLAYSTATUS_START) {
            play_play_pause.start()
        } else if (mplaystatus.status === Constants.PLAYSTATUS_PAUSE) {
            play_play_pause.pause()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.play_play_pause -> {
                // The toggle is sent to PlayerService only when a song is set and its logoUrl is
                // not the literal string "null".
                if (CurSongInstance.getCurSong() != null &&
                        CurSongInstance.getCurSong().logoUrl != "null") {
                    startService(Intent(this, PlayerService::class.java)
                            .setAction("playpause"))
                }
            }
            R.id.play_fav -> {
                isCollect = !isCollect
                if (isCollect!!) {
                    play_fav!!.setImageResource(R.drawable.baseline_favorite_black_24)
                } else {
                    play_fav!!.setImageResource(R.drawable.baseline_favorite_border_black_24)
                }
                // Writes the new favourite state for the current song right after the icon update.
                DBHelper.replaceCollect(CurSongInstance.getCurSong(), isCollect!!)
            }
            R.id.play_sleep_mode -> {
                startActivity(Intent(this, CountDownTimerActivity::class.java))
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every menu item, not only Home.
        return true
    }

    override fun onBackPressed() {
        super.onBackPressed()
        //半数提示
        if (Utils.getRandomBoolean(50)) {
            val currentTimeMillis = System.currentTimeMillis()
            val time = SuperSp.getVipTime(AppContext.getContext())
            if (currentTimeMillis > time) {
                AdmobInterstitialSingleton.getInstance(this).showInterstitial()
            }
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        if (mbanner != null) mbanner!!.Destory()
        super.onDestroy()
    }
}
