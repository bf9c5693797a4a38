/*
 * Shows four category entries, and when one's more button is clicked, swaps to a paged song list
 * for that category loaded through RxData.getData. success builds InfoAdapter1 and a scroll
 * listener on the first load and appends to mSongList on later ones. error marks the load as
 * failed, so requestData can retry the same title and page. EventBus events track the current song
 * and play state to update the adapter's animation, so the fragment registers in initOnCreate and
 * unregisters in onDestroy.
 */
package com.ralleno.enjoy.radiofm.Fragment

import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralleno.enjoy.radiofm.Adapter.InfoAdapter1
import com.ralleno.enjoy.radiofm.Adapter.RecommendedAdapter
import com.ralleno.enjoy.radiofm.Bean.Song
import com.ralleno.enjoy.radiofm.EventBus.PlayStatusEvent
import com.ralleno.enjoy.radiofm.EventBus.RadioInfoEvent
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.Constants.Companion.PLAYSTATUS_PAUSE
import com.ralleno.enjoy.radiofm.Utils.Constants.Companion.PLAYSTATUS_START
import com.ralleno.enjoy.radiofm.Utils.DataListener
import com.ralleno.enjoy.radiofm.Utils.RxData
import com.ralleno.enjoy.radiofm.Utils.back.HandleBackInterface
import com.ralleno.enjoy.radiofm.Utils.back.HandleBackUtil

import kotlinx.android.synthetic.main.fragment_recommended.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RecommendedFragment : BaseFragment(), View.OnClickListener, DataListener, HandleBackInterface {
    var title: String? = null

    override fun setLoadingRootView(): View {
        return rootView.findViewById(R.id.more_recycler)
    }

    private var mMoreAdapter: InfoAdapter1? = null
    lateinit var mCommendAdapter: RecommendedAdapter
    private var mNetworkError = false //网络是否有错误,默认为false
    lateinit var mTitles: Array<String>
    /**
     * Page number sent to RxData.getData. It is reset to 1 when a category is opened and raised by
     * one for each load started by scrolling.
     */
    var page = 1
    val mSongList = ArrayList<Song>()
    private var status = -1
    private var nowPosition = -1
    lateinit var nowSong: Song

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Same order as the list given to RecommendedAdapter in initView, so a clicked position
        // picks the matching title.
        mTitles = arrayOf(getString(R.string.music),
                getString(R.string.talk),
                getString(R.string.news),
                getString(R.string.sports))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_recommended
    }

    override fun initOnCreate() {
        EventBus.getDefault().register(this)
    }

    override fun initView() {
        mCommendAdapter = RecommendedAdapter(context, listOf(getString(R.string.music),
                getString(R.string.talk),
                getString(R.string.news),
                getString(R.string.sports)))
        recycler_recommend.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recycler_recommend.adapter = mCommendAdapter
        mCommendAdapter.setClickMoreListen(object : RecommendedAdapter.OnCiclkMoreListen {
            override fun click(position: Int) {
                // Opening a category starts over with page 1, an empty list and lastCount 0.
                // success then treats the first result as new data unless that result is empty.
                page = 1
                mSongList.clear()
                lastCount = 0
                recycler_recommend!!.visibility = View.GONE
                showLoading()
                more_recycler.visibility = View.VISIBLE
                RxData.getData(mTitles[position],page, this@RecommendedFragment, true)
                title = mTitles[position]
            }
        })
    }

    override fun requestData() {
        super.requestData()
        // Repeats the last request with the current title and page, with the error cleared.
        setMNetworkError(false)
        RxData.getData(title,page, this, true)
    }

    override fun onClick(v: View) {
        when (v.id) {
        }
    }

    /**
     * 设置网络错误标志
     *
     * @param networkError 是否有错,有错为true
     */
    fun setMNetworkError(networkError: Boolean) {
        mNetworkError = networkError
    }

    /**
     * Size of mSongList after the previous success. It is compared with the new total to find a
     * page that added nothing.
     */
    private var lastCount = 0 //上一次加载的count
    var isLoading = false //是否正在加载中
    var isNoMore = false //是否已经没有更多数据
        private set

    override fun success(songList: List<Song>) {
        showLoadSuccess()
        // A page with no songs leaves the total unchanged. For example, with lastCount 20 and 20
        // songs held, an empty page gives 20 == 0 + 20, so isNoMore stops further scroll loads.
        if (lastCount == songList.size + mSongList.size) {
            isNoMore = true
        } else {
            isNoMore = false
        }
        isLoading = false
        // Only the first result creates the adapter and the scroll listener. Every later result,
        // including one for another category, takes the append branch.
        if (null == mMoreAdapter) {
            mSongList.clear()
            mSongList.addAll(songList)
            mMoreAdapter = InfoAdapter1(context, mSongList, activity, false)
            more_recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            more_recycler.adapter = mMoreAdapter
            more_recycler.itemAnimator!!.changeDuration = 0
            more_recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val lastVisibleItem = (more_recycler.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                    // The last visible position equal to mSongList.size means a row after the last
                    // song is showing. For example, with 20 songs, position 20 is visible.
                    if (lastVisibleItem == mSongList.size && mSongList.size != 0) {
                        // isLoading blocks repeat requests while a page is loading, and isNoMore
                        // blocks them after an empty page.
                        if (!isLoading && !isNoMore) {
                            isLoading = true
                            setMNetworkError(false)
                            // page is raised before the request and is not lowered if the request
                            // fails, so a retry through requestData asks for this same page.
                            page++
                            RxData.getData(title,page, this@RecommendedFragment, false)
                        }
                    }
                }
            })
        } else {
            mSongList.addAll(songList)
            mMoreAdapter!!.notifyDataChange(mNetworkError, isNoMore)
        }
        lastCount = mSongList.size
    }

    override fun error(e: Throwable?) {
        showLoadFailed()
        // A failed page may be asked for again by scrolling or by the retry.
        isLoading = false
        // Stays true until the next request clears it.
        mNetworkError = true
        Snackbar.make(error_view, R.string.error, Snackbar.LENGTH_SHORT).show()
    }


    /**
     * 更新播放状态
     * @param playStatusEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayStatusEvent(playStatusEvent: PlayStatusEvent) {
        // Play events that arrive before any RadioInfoEvent are ignored, because nowSong is still
        // unset and reading it would throw.
        if (::nowSong.isInitialized) {
            status = playStatusEvent.status
            when(status){
                PLAYSTATUS_PAUSE ->{
                    mMoreAdapter?.updateAnimation(status, -1)
                }
                PLAYSTATUS_START ->{
                    // indexOf depends on Song equality and gives -1 when the song is not in the
                    // current list.
                    nowPosition = mSongList.indexOf(nowSong)
                    mMoreAdapter?.updateAnimation(status, nowPosition)
                }
            }
        }
    }

    /**
     * 更新歌曲
     * @param radiioInfoEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRadioInfoEvent(radiioInfoEvent: RadioInfoEvent) {
        nowSong = radiioInfoEvent.song
    }

    override fun onBackPressed(): Boolean {
        // A hidden category list means the song list is showing. In that case back swaps the views
        // and consumes the press; otherwise HandleBackUtil decides.
        if (recycler_recommend.visibility == View.GONE) {
            recycler_recommend!!.visibility = View.VISIBLE
            more_recycler.visibility = View.GONE
            return true
        } else {
            return HandleBackUtil.handleBackPress(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {

        fun newInstance(): RecommendedFragment {
            var fragment = RecommendedFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }
}
