/*
 * Hosts the main screen: a toolbar, two swipeable tabs, a bottom bar showing the current radio
 * with a play/pause control, and ad features. Playback itself runs in PlayerService; this activity
 * starts it with a "song" extra or the "playpause" action, and follows its state through EventBus
 * events and the shared CurSongInstance and CurPlayStatus. A rewarded video, started from the gift
 * menu item, stores an ad-free deadline in SuperSp. That deadline is checked in onCreate before
 * the native banner loads. In onDestroy the current song is saved, and InitRadioInfo reads it back
 * on a later start.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import android.support.v4.view.MenuItemCompat
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import cn.refactor.lib.colordialog.PromptDialog

import com.bumptech.glide.Glide
import com.flyco.tablayout.SlidingTabLayout
import com.ralleno.enjoy.radiofm.Adapter.TabAdapter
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
import com.ralleno.enjoy.radiofm.Utils.back.HandleBackUtil
import com.ralleno.enjoy.radiofm.View.BadgeActionProvider
import com.ralleno.enjoy.radiofm.View.PlayOrPauseView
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
import java.util.Date
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    /**
     * Log tag used by getLanguange.
     */
    private var TAG = "MainActivity"
    /**
     * Created in initreward during onCreate; initRewarded dereferences it with !!, so it must not
     * run before onCreate.
     */
    var mRewardedVideoAd: RewardedVideoAd? = null
        private set
    /**
     * Mirrors the last status received in PlayStatusEvent, starting as paused.
     */
    private var playstatus = Constants.PLAYSTATUS_PAUSE
    /**
     * True while the user waits for a rewarded video they asked for, so that
     * onRewardedVideoAdLoaded shows it; cleared by cancel, by closing the ad, and by nothing else.
     */
    var loadAgain: Boolean = false
    lateinit var mLocal: Locale
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs before initview so the language code is stored in SuperSp before the tabs and their
        // fragments are built.
        getLanguange()
        initview()
        if (intent != null) {

            val song = intent.getSerializableExtra("song")

            // Forwards the launching intent's "song" extra unchanged to PlayerService.
            val serviceIntent = Intent(this, PlayerService::class.java).putExtra("song", intent.getSerializableExtra("song"))
            if (song != null) {
                // API 26 and later require startForegroundService for a service started this way;
                // older versions use startService.
                if (Build.VERSION.SDK_INT >= 26) {
                    startForegroundService(serviceIntent)
                } else {
                    startService(serviceIntent)
                }
            }
        }
        AdmobInterstitialSingleton.getInstance(this)
        EventBus.getDefault().register(this)
        initreward()

        // The banner loads only once the stored ad-free deadline has passed. For example, a
        // deadline 10 minutes ahead means time < viptime, so no banner this session.
        val time = System.currentTimeMillis()
        val viptime = SuperSp.getVipTime(AppContext.getContext())
        if (time>viptime )
            initAdmobAd()
    }


    private fun initAdmobAd() {
        // The banner container stays hidden unless the load succeeds; load errors are ignored and
        // leave it hidden.
        AdMobNativeBottom().load(this,AdmobConfig.AM_NATIVE(),findViewById(R.id.main_banner),object : AdMobListener {
            override fun success() {
                findViewById<RelativeLayout>(R.id.main_banner).visibility = View.VISIBLE
            }

            override fun error(code: Int) {

            }
        })
    }

    private fun initreward(){
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this)
        mRewardedVideoAd?.setRewardedVideoAdListener(object : RewardedVideoAdListener {
            override fun onRewardedVideoAdLoaded() {
                // A load started by initRewarded shows the ad as soon as it arrives, unless the
                // user has cancelled meanwhile.
                if (loadAgain){
                    mRewardedVideoAd?.show()
                }
            }

            override fun onRewardedVideoAdOpened() {
                // Sends the same "playpause" action as the bottom bar button, but only while
                // playing, so the radio is not heard over the ad.
                if (CurPlayStatus.getStatus() == Constants.PLAYSTATUS_START) {
                    startService(Intent(this@MainActivity, PlayerService::class.java).setAction("playpause"))
                }
            }

            override fun onRewardedVideoStarted() {

            }

            override fun onRewardedVideoAdClosed() {
                // Closing the ad ends the wait, whether or not the reward was earned.
                loadAgain = false
                findViewById<LinearLayout>(R.id.load_rewared_view).visibility = View.GONE
            }

            override fun onRewarded(rewardItem: RewardItem) {
                Toast.makeText(this@MainActivity, getString(R.string.ad_reward_item), Toast.LENGTH_SHORT).show()
            }

            override fun onRewardedVideoAdLeftApplication() {
            }

            // Hides the waiting view and tells the user; loadAgain is left as it is.
            override fun onRewardedVideoAdFailedToLoad(i: Int) {
                findViewById<LinearLayout>(R.id.load_rewared_view).visibility = View.GONE
                Toast.makeText(this@MainActivity, getString(R.string.ad_reward_failed), Toast.LENGTH_SHORT).show()
            }

            override fun onRewardedVideoCompleted() {
                // 60*60*1000/2 = 1,800,000 ms, so a video finished at 14:00 gives a deadline of
                // 14:30, shown as "(Without Ads : 14:30)".
                val time = System.currentTimeMillis()
                //保存免广告截止时间（30分钟后）
                SuperSp.setVipTime(this@MainActivity,time +60*60*1000/2)
                val date = Date()
                date.time = SuperSp.getVipTime(AppContext.getContext())
                findViewById<TextView>(R.id.vip_time).text ="(Without Ads : ${SimpleDateFormat("HH:mm").format(date)})"
                findViewById<LinearLayout>(R.id.load_rewared_view).visibility = View.GONE
                // Hides the banner right away instead of waiting for the next launch's deadline
                // check in onCreate.
                findViewById<RelativeLayout>(R.id.main_banner).visibility = View.GONE
            }
        })
    }
    private fun getLanguange() {
        // From API 24 the first entry of the user's locale list is used; earlier versions use the
        // single default locale.
        if (Build.VERSION.SDK_INT >= 24) {
            mLocal = LocaleList.getDefault().get(0)
        } else {
            mLocal = Locale.getDefault()
        }
        Log.d(TAG,mLocal.language)
        SuperSp.setLanguage(mLocal.language)
    }
    override fun onResume() {
        // The rewarded ad object follows the activity lifecycle through resume/pause and destroy.
        mRewardedVideoAd?.resume(this)
        // Refreshes the bottom bar on every return to the foreground from the shared song and
        // status objects.
        InitRadioInfo()
        super.onResume()
    }
    override fun onPause() {
        mRewardedVideoAd?.pause(this)
        super.onPause()
    }

    private fun InitRadioInfo() {
        // A song already held in memory is shown as is; otherwise the last saved radio is loaded
        // from preferences.
        if (CurSongInstance.getCurSong() != null) {
            findViewById<TextView>(R.id.radio_title).text = CurSongInstance.getCurSong().title
            Glide.with(this).load(CurSongInstance.getCurSong().logoUrl).placeholder(R.drawable.logo).into(findViewById<ImageView>(R.id.radio_thumbnail))

        } else {
            val lastRadio = SuperSp.getLastRadioSp(this)
            val mSong = Song()
            // Missing keys fall back to the literal string "null", which the play/pause click
            // handler treats as "no radio chosen"; the title falls back to the generic FM string.
            mSong.setLogoUrl(lastRadio.getString("lastlogourl", "null"))
            mSong.setTitle(lastRadio.getString("lasttitle", resources.getString(R.string.fm)))
            mSong.setFm(lastRadio.getString("lastfm", "null"))
            mSong.setId1(lastRadio.getString("lastid", "null"))
            mSong.setDataUrl(lastRadio.getString("dataurl", "null"))
            mSong.setLocation(lastRadio.getString("lastlocation", "null"))
            mSong.setCollect(lastRadio.getBoolean("last_collect", false))
            mSong.setType(lastRadio.getString("lasttype", "null"))
            // Storing the rebuilt song means later calls that read getCurSong, such as
            // saveCurSong, have a song to work with even if nothing has been played this session.
            CurSongInstance.setCurSong(mSong)
            findViewById<TextView>(R.id.radio_title).text = CurSongInstance.getCurSong().title
            Glide.with(this).load(CurSongInstance.getCurSong().logoUrl).placeholder(R.drawable.logo).into(findViewById<ImageView>(R.id.radio_thumbnail))
            // The remaining ad-free time is shown only in this branch, when the deadline stored in
            // SuperSp is nonzero and still in the future.
            if (System.currentTimeMillis()<SuperSp.getVipTime(AppContext.getContext()) && SuperSp.getVipTime(AppContext.getContext()) != null && SuperSp.getVipTime(AppContext.getContext()) != 0.toLong()) {
                val date = Date()
                date.time = SuperSp.getVipTime(AppContext.getContext())
                findViewById<TextView>(R.id.vip_time).text ="(Without Ads : ${SimpleDateFormat("HH:mm").format(date)})"
            }
        }
        // Any status other than load, start or pause leaves the button as it is.
        val status = CurPlayStatus.getStatus()
        if (status == Constants.PLAYSTATUS_LOAD) {
            findViewById<PlayOrPauseView>(R.id.cus_play_pause).load()
        } else if (status == Constants.PLAYSTATUS_START) {
            findViewById<PlayOrPauseView>(R.id.cus_play_pause).start()
        } else if (status == Constants.PLAYSTATUS_PAUSE) {
            findViewById<PlayOrPauseView>(R.id.cus_play_pause).pause()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RadioEvent(mRadioinfo: RadioInfoEvent) {
        // The title comes from the event, but the thumbnail is read from CurSongInstance.
        findViewById<TextView>(R.id.radio_title).text = mRadioinfo.song.title
        Glide.with(this).load(CurSongInstance.getCurSong().logoUrl).into(findViewById<ImageView>(R.id.radio_thumbnail))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun PlayStatusEvent(mplaystatus: PlayStatusEvent) {
        // Status values other than the three handled ones are ignored, leaving both playstatus and
        // the button unchanged.
        when {
            mplaystatus.status == Constants.PLAYSTATUS_LOAD -> {
                playstatus = Constants.PLAYSTATUS_LOAD
                findViewById<PlayOrPauseView>(R.id.cus_play_pause).load()
            }
            mplaystatus.status == Constants.PLAYSTATUS_START -> {
                playstatus = Constants.PLAYSTATUS_START
                findViewById<PlayOrPauseView>(R.id.cus_play_pause).start()
            }
            mplaystatus.status == Constants.PLAYSTATUS_PAUSE -> {
                playstatus = Constants.PLAYSTATUS_PAUSE
                findViewById<PlayOrPauseView>(R.id.cus_play_pause).pause()
            }
        }
    }

    private fun initview() {
        setSupportActionBar(findViewById(R.id.main_toolbar))
        findViewById<ViewPager>(R.id.main_viewpager).adapter =  TabAdapter(supportFragmentManager)
        // Keeps up to two pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        findViewById<ViewPager>(R.id.main_viewpager).offscreenPageLimit = 2
        // The two titles are applied to the pager's pages in order: my radios, then new radios.
        findViewById<SlidingTabLayout>(R.id.main_tabs).setViewPager(findViewById(R.id.main_viewpager), arrayOf(getString(R.string.myradio), getString(R.string.new_radio)))
        findViewById<RelativeLayout>(R.id.bottom_play_area).setOnClickListener { startActivity(Intent(this@MainActivity, PlayActivity::class.java)) }
        findViewById<PlayOrPauseView>(R.id.cus_play_pause).setOnClickListener {
            // Skips the service call when no song exists or the song came from empty preferences,
            // whose logo URL is the "null" placeholder set in InitRadioInfo.
            if (CurSongInstance.getCurSong() != null &&CurSongInstance.getCurSong().getLogoUrl() !="null"){
                startService(Intent(this@MainActivity, PlayerService::class.java).setAction("playpause"))
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val item = menu.findItem(R.id.tool_gift)
        // The gift item's layout is a BadgeActionProvider; clicks arrive through its listener
        // rather than onOptionsItemSelected.
        val badgeActionProvider = MenuItemCompat.getActionProvider(item) as BadgeActionProvider
        badgeActionProvider.setOnClickListener(0,object : BadgeActionProvider.OnClickListener{
            override fun onClick(id: Int) {
                initGiftDialog()
            }

        })
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.tool_search -> {
                startActivity(Intent(this, SearchActivity::class.java))
                return true
            }
            R.id.tool_setting -> {
                // Opens the settings screen through MainActivityNew with the argument 1.
                MainActivityNew.satrtActivity(this,1)
                return true
            }
        }
        // Every item is reported as handled, including ones not matched above.
        return true
    }
    private fun initGiftDialog() {
        val promptDialog = PromptDialog(this)
        promptDialog.setDialogType(0)
                .setAnimationEnable(true)
                .setTitleText(getString(R.string.gift))
                .setContentText(getString(R.string.notice_gift))
                .setPositiveListener(getString(R.string.six_ok), object : PromptDialog.OnPositiveListener{
                    override fun onClick(dialog: PromptDialog) {
                        promptDialog.dismiss()
                        // The dialog is dismissed first, so the waiting view from initRewarded is
                        // visible behind it.
                        initRewarded()
                    }

                }).show()
    }
    override fun onDestroy() {
        // Unregisters from EventBus so events stop reaching this destroyed activity.
        EventBus.getDefault().unregister(this)
        mRewardedVideoAd?.destroy(this)
        // Persists the current song so InitRadioInfo can rebuild it on the next start.
        saveCurSong()
        super.onDestroy()
    }

    private fun saveCurSong() {
        // Relies on getCurSong being non-null, which InitRadioInfo ensures on each resume.
        SuperSp.setSaveLastRadio(this, CurSongInstance.getCurSong().logoUrl, CurSongInstance.getCurSong().title, CurSongInstance.getCurSong().fm, CurSongInstance.getCurSong().id1, CurSongInstance.getCurSong().dataUrl, CurSongInstance.getCurSong().location, CurSongInstance.getCurSong().collect, CurSongInstance.getCurSong().type)

    }

    fun initRewarded(){
        // The cancel button only matters while the waiting view is visible. It clears loadAgain,
        // so an ad that finishes loading later is not shown.
        findViewById<Button>(R.id.rewarded_cancel).setOnClickListener{
            if (findViewById<LinearLayout>(R.id.load_rewared_view).visibility == View.VISIBLE){
                loadAgain = false
                findViewById<LinearLayout>(R.id.load_rewared_view).visibility = View.GONE
            }
        }
        // A preloaded ad shows at once; otherwise the waiting view appears and a fresh load
        // begins, and onRewardedVideoAdLoaded shows the ad when it arrives.
        if (mRewardedVideoAd!!.isLoaded) {
            mRewardedVideoAd?.show()
        } else {
            loadAgain = true
            findViewById<LinearLayout>(R.id.load_rewared_view).visibility = View.VISIBLE
            mRewardedVideoAd?.loadAd(AdmobConfig.AM_REWARD(), AdRequest.Builder().build())
        }
    }
    override fun onBackPressed() {
        // HandleBackUtil gets the first chance to consume the back press; the default behaviour
        // runs only if it returns false.
        if (!HandleBackUtil.handleBackPress(this)) {
            super.onBackPressed()
        }
    }


}
