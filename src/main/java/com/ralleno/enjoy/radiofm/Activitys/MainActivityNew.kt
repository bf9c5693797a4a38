/*
 * Runs the main radio screen: a toolbar, a two-tab pager of stations and favourites, and a bottom
 * bar that mirrors the current station and the player state. On create, it starts PlayerService
 * when the launching intent carries a "song" extra, registers with EventBus and sets up a rewarded
 * video ad. It loads the native bottom ad only once the ad-free time stored in SuperSp has passed.
 * RadioInfoEvent and PlayStatusEvent keep the bottom bar current while the screen is alive.
 * onDestroy saves the current song so that InitRadioInfo can restore it on the next start.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.support.v4.view.MenuItemCompat
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import cn.refactor.lib.colordialog.PromptDialog

import com.bumptech.glide.Glide
import com.ralleno.enjoy.radiofm.Adapter.TabNewAdapter
import com.ralleno.enjoy.radiofm.AppContext
import com.ralleno.enjoy.radiofm.Bean.CurPlayStatus
import com.ralleno.enjoy.radiofm.Bean.CurSongInstance
import com.ralleno.enjoy.radiofm.Bean.Song
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent
import com.ralleno.enjoy.radiofm.Player.PlayerService
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants
import com.ralleno.enjoy.radiofm.Utils.SuperSp
import com.ralleno.enjoy.radiofm.View.BadgeActionProvider
import com.ralleno.enjoy.radiofm.admobMediation.AdMobListener
import com.ralleno.enjoy.radiofm.admobMediation.AdMobNativeBottom
import com.ralleno.enjoy.radiofm.admobMediation.AdmobConfig
import com.ralleno.enjoy.radiofm.admobMediation.AdmobInterstitialSingleton
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.reward.RewardItem
import com.google.android.gms.ads.reward.RewardedVideoAd
import com.google.android.gms.ads.reward.RewardedVideoAdListener

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.android.synthetic.main.activity_main_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivityNew : BaseActivity() {

    /**
     * Lazy because getString needs the activity's resources. The TYPE extra indexes this array, so
     * that extra must lie in 0..3.
     */
    val mTitles: Array<String> by lazy {
        arrayOf(
            getString(R.string.menu_alltabs),
            getString(R.string.menu_musicfm),
            getString(R.string.menu_newsfm),
            getString(R.string.menu_sportsfm)
        )
    }

    private var TAG: String = "MainActivityNew"
    /**
     * Mirrors the last status received from PlayStatusEvent.
     */
    private var playstatus = Constants.PLAYSTATUS_PAUSE
    var mRewardedVideoAd: RewardedVideoAd? = null
        private set
    /**
     * Set only while the user waits for a requested rewarded ad, so that onRewardedVideoAdLoaded
     * shows the ad at once; it is cleared on close or cancel.
     */
    var loadAgain: Boolean = false


    /**
     * Assigned in getLanguange, which onCreate calls before anything reads it.
     */
    lateinit var mLocal: Locale
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main_new)
        getLanguange()

        initview()

        if (intent != null) {
            val serializable = intent.getSerializableExtra("song")
            val mintent = Intent(this, PlayerService::class.java).putExtra(
                "song",
                intent.getSerializableExtra("song")
            )
            if (serializable != null) {
                // API 26 and up needs startForegroundService to start a service from here; older
                // versions use a plain startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(mintent);
                } else {
                    startService(mintent)
                }
            }
        }
        AdmobInterstitialSingleton.getInstance(this)
        EventBus.getDefault().register(this)
        initreward()
        // The VIP time is an epoch time in milliseconds. A reward finished at 14:00 stores 14:30,
        // so the native ad is skipped on any create before 14:30.
        if (System.currentTimeMillis() > SuperSp.getVipTime(AppContext.getContext())) {
            initAdmobAd()
        }
    }

    private fun initAdmobAd() {
        val nativeBottom = AdMobNativeBottom()
        nativeBottom.load(
            this, AdmobConfig.AM_NATIVE(),
            main_banner,
            object : AdMobListener {
                override fun success() {
                    main_banner.visibility = View.VISIBLE
                }

                override fun error(code: Int) {

                }

            })
    }

    private fun initreward() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        // This listener drives the reward flow together with initRewarded and the loadAgain flag.
        mRewardedVideoAd?.rewardedVideoAdListener = object : RewardedVideoAdListener {
            override fun onRewardedVideoAdClosed() {
                loadAgain = false
                load_rewared_view.visibility = View.GONE
            }

            override fun onRewardedVideoCompleted() {
                // Rewarded viewers get half an hour without ads
                SuperSp.setVipTime(this@MainActivityNew, System.currentTimeMillis() + 1800000)
                // Reads the stored time back and shows it as HH:mm, for example "(Without Ads :
                // 14:30)".
                val date = java.util.Date()
                date.time = SuperSp.getVipTime(AppContext.getContext())
                vip_time.text = "(Without Ads : ${SimpleDateFormat("HH:mm").format(date)})"

                load_rewared_view.visibility = View.GONE
                // Hides the banner now, because the ad-free period has just begun.
                main_banner.visibility = View.GONE
            }

            override fun onRewardedVideoAdLeftApplication() {

            }

            override fun onRewardedVideoAdLoaded() {
                if (loadAgain) {
                    mRewardedVideoAd?.show()
                }
            }

            override fun onRewardedVideoAdOpened() {
                // Sends "playpause" only while playing, so the radio pauses under the video. A
                // paused stream is not toggled back on.
                if (CurPlayStatus.getStatus() == Constants.PLAYSTATUS_START) {
                    startService(Intent(this@MainActivityNew, PlayerService::class.java).setAction("playpause"))
                }
            }

            override fun onRewarded(rewardItem: RewardItem?) {
                Toast.makeText(
                    this@MainActivityNew,
                    getString(R.string.alert_videofinished),
                    Toast.LENGTH_SHORT
                ).show()

            }

            override fun onRewardedVideoStarted() {
            }

            override fun onRewardedVideoAdFailedToLoad(errorCode: Int) {
                load_rewared_view.visibility = View.GONE
                Toast.makeText(
                    this@MainActivityNew,
                    getString(R.string.adload_failed),
                    Toast.LENGTH_SHORT
                ).show()
            }

        }
    }


    private fun getLanguange() {
        // On API 24 and up, the first entry of the user's locale list is used. Only the language
        // code is stored.
        mLocal = if (Build.VERSION.SDK_INT >= 24) {
            val locals = LocaleList.getDefault()
            locals.get(0)
        } else {
            Locale.getDefault()
        }
        Log.d(TAG, mLocal.language)
        SuperSp.setLanguage(mLocal.language)
    }

    override fun onResume() {
        // Refreshes the bottom bar on every return, because the station or play state may have
        // changed while the activity was hidden.
        mRewardedVideoAd?.resume(this)
        InitRadioInfo()
        super.onResume()
    }

    override fun onPause() {
        mRewardedVideoAd?.pause(this)
        super.onPause()
    }

    private fun InitRadioInfo() {
        if (CurSongInstance.getCurSong() != null) {
            radio_title.text = CurSongInstance.getCurSong().title
            Glide.with(this).load(CurSongInstance.getCurSong().logoUrl)
                .placeholder(R.drawable.singer).into(radio_thumbnail)
        } else {
            // With no current song in memory, the last saved station is rebuilt from preferences.
            // A missing key becomes the string "null", and a missing title becomes the "cannot
            // find radio" text. The restored song becomes the shared current song.
            val radiosp = SuperSp.getLastRadioSp(this)
            var cursong = Song()
            cursong.logoUrl = radiosp.getString("lastlogourl", "null")
            cursong.title = radiosp.getString("lasttitle", getString(R.string.cannotfind_radio))
            cursong.fm = radiosp.getString("lastfm", "null")
            cursong.id1 = radiosp.getString("lastid", "null")
            cursong.dataUrl = radiosp.getString("dataurl", "null")
            cursong.location = radiosp.getString("lastlocation", "null")
            cursong.collect = radiosp.getBoolean("last_collect", false)
            cursong.type = (radiosp.getString("lasttype", "null"))
            CurSongInstance.setCurSong(cursong)
            radio_title.text = CurSongInstance.getCurSong().title
            Glide.with(this).load(CurSongInstance.getCurSong().logoUrl)
                .placeholder(R.drawable.singer).into(radio_thumbnail)
            // The ad-free label is refreshed only on this restore path, and only while the stored
            // time is still in the future.
            if (SuperSp.getVipTime(AppContext.getContext()) > System.currentTimeMillis()) {
                if (SuperSp.getVipTime(AppContext.getContext()) == 0L) {
                    return
                } else {
                    val date = java.util.Date()
                    date.time = SuperSp.getVipTime(AppContext.getContext())
                    vip_time.text = ("(Without Ads : ${SimpleDateFormat("HH:mm").format(date)})")
                }
            }
        }
        // Statuses other than load, start and pause leave the button unchanged.
        val status = CurPlayStatus.getStatus()
        if (status == Constants.PLAYSTATUS_LOAD) {
            cus_play_pause.load()
        } else if (status == Constants.PLAYSTATUS_START) {
            cus_play_pause.start()
        } else if (status == Constants.PLAYSTATUS_PAUSE) {
            cus_play_pause.pause()
        }
    }


    companion object {
        var TYPE = "TYPE"
            private set
        /**
         * Opens the screen with a tab position that initview uses to pick the title and to
         * configure TabNewAdapter. The position must lie in 0..3 to match mTitles.
         */
        fun satrtActivity(context: Context, position: Int) {
            val intent = Intent(context, MainActivityNew::class.java)
            intent.putExtra(TYPE, position)
            context.startActivity(intent)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RadioEvent(mRadioinfo: RadioInfoEvent) {
        // The title comes from the event, but the logo is read from the shared current song. That
        // song must therefore already hold the new station when the event arrives.
        radio_title.text = mRadioinfo.song.title
        Glide.with(this).load(CurSongInstance.getCurSong().logoUrl).into(radio_thumbnail)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PlayStatusEvent(mplaystatus: PlayStatusEvent) {
        if (mplaystatus.status == Constants.PLAYSTATUS_LOAD) {
            playstatus = Constants.PLAYSTATUS_LOAD
            cus_play_pause.load()
        } else if (mplaystatus.status == Constants.PLAYSTATUS_START) {
            playstatus = Constants.PLAYSTATUS_START
            cus_play_pause.start()
        } else if (mplaystatus.status == Constants.PLAYSTATUS_PAUSE) {
            playstatus = Constants.PLAYSTATUS_PAUSE
            cus_play_pause.pause()
        }
    }

    private fun initview() {
        setSupportActionBar(main_toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        val index = intent.getIntExtra(TYPE, 0)
        main_toolbar.setTitle(mTitles[index])
        main_viewpager.adapter = TabNewAdapter(supportFragmentManager, index)
        // Keeps up to two pages on each side alive, so switching tabs does not recreate the
        // fragments.
        main_viewpager.offscreenPageLimit = 2
        main_tabs.setViewPager(main_viewpager, arrayOf(getString(R.string.station), getString(R.string.collect)))
        bottom_play_area.setOnClickListener {
            startActivity(Intent(this, PlayActivity::class.java))
        }
        cus_play_pause.setOnClickListener {
            // A logo of "null" is the default the restore path stores when nothing was saved. The
            // button does nothing until a real station is known.
            if (CurSongInstance.getCurSong() == null || CurSongInstance.getCurSong().logoUrl.equals("null")) {
                return@setOnClickListener
            }
            // PlayerService handles the "playpause" action. The toggle happens in the service, and
            // the new state returns through PlayStatusEvent.
            startService(Intent(this@MainActivityNew, PlayerService::class.java).setAction("playpause"))
        }
    }




    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_main, menu)
        // The gift item uses a BadgeActionProvider, so its clicks reach the provider's listener
        // and not onOptionsItemSelected.
        var tool_gift = menu!!.findItem(R.id.tool_gift)
        var badgeActionProvider = MenuItemCompat.getActionProvider(tool_gift) as BadgeActionProvider
        badgeActionProvider.setOnClickListener(0, object : BadgeActionProvider.OnClickListener {
            override fun onClick(index: Int) {
                initGiftDialog()
            }

        })
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.tool_setting -> {
                val i = Intent(this, SettingActivity::class.java)
                startActivity(i)
                return true
            }
            R.id.tool_search -> {
                val j = Intent(this, SearchActivity::class.java)
                startActivity(j)
                return true
            }
            // The up arrow closes this screen.
            android.R.id.home -> {
                this@MainActivityNew.finish()
                return true
            }
        }
        // Any item not handled above is still reported as consumed.
        return true
    }


    private fun initGiftDialog() {
        val promptDialog = PromptDialog(this)
        promptDialog.setDialogType(0)
            .setAnimationEnable(true)
            .setTitleText(getString(R.string.watchad))
            .setContentText(getString(R.string.watchad_content))
            .setPositiveListener(getString(R.string.watchad_got)) { dialog ->
                promptDialog.dismiss()
                // The rewarded flow starts only after the user accepts the prompt.
                initRewarded()
            }.show()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        mRewardedVideoAd?.destroy(this)
        // Persists the current song for InitRadioInfo to restore next time. This relies on a
        // current song existing, which onResume provides by restoring one when it is absent.
        saveCurSong()
        super.onDestroy()
    }

    private fun saveCurSong() {
        SuperSp.setSaveLastRadio(
            this,
            CurSongInstance.getCurSong().logoUrl,
            CurSongInstance.getCurSong().title,
            CurSongInstance.getCurSong().fm,
            CurSongInstance.getCurSong().id1,
            CurSongInstance.getCurSong().dataUrl,
            CurSongInstance.getCurSong().location,
            CurSongInstance.getCurSong().collect,
            CurSongInstance.getCurSong().type
        )
    }

    fun initRewarded() {
        // Cancelling hides the loading view and clears loadAgain. A load that finishes later is
        // then kept without being shown.
        rewarded_cancel.setOnClickListener {
            if (load_rewared_view.visibility == View.VISIBLE) {
                loadAgain = false
                load_rewared_view.visibility = View.GONE
            }
        }
        // A preloaded ad plays at once. Otherwise a load is requested, and onRewardedVideoAdLoaded
        // shows the ad because loadAgain is now true.
        if (mRewardedVideoAd?.isLoaded!!) {
            mRewardedVideoAd?.show()
        } else {
            loadAgain = true
            load_rewared_view.visibility = View.VISIBLE
            mRewardedVideoAd?.loadAd(AdmobConfig.AM_REWARD(), AdRequest.Builder().build())
        }
    }
}
