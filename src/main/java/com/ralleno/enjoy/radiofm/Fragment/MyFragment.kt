/*
 * Shows the songs returned by DBHelper's collect query in a list, or a tip view when there are
 * none, and opens SearchActivity from a placeholder button. Each onStart asks RxData.queryCollect
 * to load them, and the result comes back through success. success refills mSongList, which is
 * handed to InfoAdapter1 when the adapter is first built. Later loads refill that same list and
 * only notify the adapter.
 */
package com.ralleno.enjoy.radiofm.Fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralleno.enjoy.radiofm.Activitys.SearchActivity
import com.ralleno.enjoy.radiofm.Adapter.InfoAdapter1
import com.ralleno.enjoy.radiofm.Bean.Song
import com.ralleno.enjoy.radiofm.R
import com.ralleno.enjoy.radiofm.Utils.DBHelper
import com.ralleno.enjoy.radiofm.Utils.DataListener
import com.ralleno.enjoy.radiofm.Utils.RxData

import kotlinx.android.synthetic.main.fragment_my.*

class MyFragment : Fragment(), DataListener {

    var adapter: InfoAdapter1? = null
        private set
    private val mSongList = ArrayList<Song>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to this page reloads the list.
        queryCollect()
        initView()
    }

    private fun initView() {
        main_place_holder_button.setOnClickListener { startActivity(Intent(context, SearchActivity::class.java)) }

    }

    override fun success(songList: List<Song>) {
        mSongList.clear()
        mSongList.addAll(songList)
        // An empty result hides the list and shows the tip, and leaves any existing adapter as it
        // is.
        if (songList.size == 0) {
            recycler_collect.visibility = View.GONE
            tip_collect_lin.visibility = View.VISIBLE
        } else {
            tip_collect_lin.visibility = View.GONE
            recycler_collect.visibility = View.VISIBLE
            // On the first non-empty result, the adapter and the RecyclerView setup are created
            // once.
            if (null == adapter) {
                adapter = InfoAdapter1(context, mSongList, activity, true)
                recycler_collect.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recycler_collect.adapter = adapter
                // A zero change duration removes the animation on changed rows when the list is
                // refreshed.
                recycler_collect.itemAnimator!!.changeDuration = 0
            } else {
                adapter!!.notifyDataSetChanged()
            }
            // This is set again on every non-empty result. After a removal, the listener re-reads
            // DBHelper.queryCollect and picks the list or the tip by its size.
            adapter!!.setRemoveListen(object : InfoAdapter1.RemoveListen {
                override fun uptateCollect() {
                    if (DBHelper.queryCollect().size == 0) {
                        recycler_collect.visibility = View.GONE
                        tip_collect_lin.visibility = View.VISIBLE
                    } else {
                        tip_collect_lin.visibility = View.GONE
                        recycler_collect.visibility = View.VISIBLE
                        adapter!!.notifyDataSetChanged()
                    }
                }
            })
        }
    }

    fun queryCollect() {
        RxData.queryCollect(this)
    }

    override fun error(e: Throwable?) {
        TODO("not implemented")
    }

    companion object {

        fun newInstance(): MyFragment {
            return MyFragment()
        }
    }
}
