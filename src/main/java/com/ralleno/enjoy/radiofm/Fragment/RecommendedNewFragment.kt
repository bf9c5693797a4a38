/*
 * Shows a paged list of songs for one of four categories, chosen by the integer argument set in
 * newInstance. initView asks RxData for page 1, and results come back through the DataListener
 * callbacks success and error. The first success builds the adapter and a scroll listener that
 * asks for the next page; later successes append to mSongList. The flags isLoading and isNoMore
 * gate new requests, and lastCount holds the list size after the last batch. EventBus events,
 * registered in initOnCreate and unregistered in onDestroy, track the current song and play status
 * to drive the adapter's animation.
 */
package com.ralleno.enjoy.radiofm.Fragment

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralleno.enjoy.radiofm.Adapter.InfoAdapter1
import com.ralleno.enjoy.radiofm.Bean.Song
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants.Companion.PLAYSTATUS_PAUSE
import com.ralleno.enjoy.radiofm.Utils.Constants.Companion.PLAYSTATUS_START
import com.ralleno.enjoy.radiofm.Utils.DataListener
import com.ralleno.enjoy.radiofm.Utils.RxData

import kotlinx.android.synthetic.main.fragment_recommend_new.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendedNewFragment : BaseFragment(), View.OnClickListener, DataListener {

    override fun setLoadingRootView(): View {
        return rootView.findViewById(R.id.more_recycler)
    }

    private var mMoreAdapter: InfoAdapter1? = null
    var mNetworkError = false
    lateinit var mTitles: Array<String>
    private var lastCount: Int = 0
    /**
     * 判断是否已经没有更多数据
     */
    var isNoMore = false
        private set
    /**
     * 判断是否在加载
     */
    var isLoading = false
    var title: String?=null
        private set //栏目标题
    var page: Int = 1
    lateinit var nowSong : Song
    val mSongList = java.util.ArrayList<Song>()
    private var status = -1
    private var nowPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order news, music, talk, sports fixes which type index maps to which title, and each
        // title is also the query passed to RxData.getData.
        mTitles = arrayOf(getString(R.string.news), getString(R.string.music), getString(R.string.talk), getString(R.string.sports))


    }

    override fun initOnCreate() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {

        // Throws if the fragment was not built through newInstance, and type must be 0 to 3 or the
        // mTitles lookup goes out of bounds.
        val type = arguments!!.getInt(TYPE)
        page = 1
        mSongList.clear()
        showLoading()

        more_recycler.visibility = View.VISIBLE
        RxData.getData(mTitles[type], page, this, false)
        // Later requests from requestData and the scroll listener read title, so it has to be set
        // here.
        title = mTitles[type]


    }

    override fun requestData() {
        super.requestData()
        mNetworkError = false
        // Asks again for the current page without changing it, so after a failure on page 3, page
        // 3 is requested again.
        RxData.getData(title, page, this, false)
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_recommend_new
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }
    override fun success(songList: List<Song>) {
        // The callback can arrive after the fragment is detached, when context is null, so it
        // returns before touching any views.
        if (context==null){
            return
        }
        showLoadSuccess()
        // lastCount is the size after the previous batch, so an empty batch leaves it unchanged:
        // 20 == 0 + 20 gives true and stops further paging.
        isNoMore = lastCount == (songList.size+mSongList.size)
        isLoading = false
        //初始化
        if (mMoreAdapter == null) {
            mSongList.clear()
            mSongList.addAll(songList)
            mMoreAdapter = InfoAdapter1(context, mSongList, activity, false)
            more_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            more_recycler.adapter = mMoreAdapter
            // A zero change duration turns off the fade on changed rows; the !! throws if the
            // RecyclerView has no item animator.
            more_recycler.itemAnimator!!.changeDuration = 0
            more_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val layoutManager = more_recycler.layoutManager as LinearLayoutManager
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()
                    // A position equal to the song count is one past the last song, so this
                    // matches only when the adapter shows a row after the songs, e.g. position 20
                    // with 20 songs.
                    if (lastVisiblePosition == mSongList.size && mSongList.size != 0 && !isLoading && !isNoMore) {
                        isLoading = true
                        mNetworkError = false
                        page++
                        RxData.getData(title, page, this@RecommendedNewFragment, false)
                    }
                }
            })
        } else {//添加数据
            mSongList.addAll(songList)
            mMoreAdapter!!.notifyDataChange(mNetworkError, isNoMore)
        }
        lastCount = mSongList.size
    }
    fun uptateCollect(){
        mMoreAdapter?.notifyDataSetChanged()

    }

    override fun error(e: Throwable) {
        if (context == null){
            return
        }
        showLoadFailed()
        // A failed page may be asked for again by scrolling or by the retry.
        isLoading = false
        mNetworkError = true
        Snackbar.make(error_view,R.string.error,Snackbar.LENGTH_SHORT).show()
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayStatusEvent(playStatusEvent: PlayStatusEvent) {
        // nowSong is set only by onRadioInfoEvent, so status events that come before any radio
        // info are ignored.
        if (!::nowSong.isInitialized)
            return
        status = playStatusEvent.status
        if (status==PLAYSTATUS_PAUSE){
            // On pause, -1 is passed as the position.
            mMoreAdapter?.updateAnimation(status,-1)
        }else if (status==PLAYSTATUS_START){
            // indexOf relies on Song equality and gives -1 when the playing song is not in this
            // list.
            nowPosition = mSongList.indexOf(nowSong)
            mMoreAdapter?.updateAnimation(status,nowPosition)
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInfoEvent(radiioInfoEvent: RadioInfoEvent) {
        nowSong = radiioInfoEvent.song

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    companion object {
        val TYPE = "TYPE"
        /**
         * Stores type under TYPE, which initView reads back.
         */
        fun newInstance(type: Int): RecommendedNewFragment {
            val fragment = RecommendedNewFragment()
            val args = Bundle()
            args.putInt(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
