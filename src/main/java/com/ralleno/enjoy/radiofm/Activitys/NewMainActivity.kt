/*
 * Shows a toolbar, a tab strip bound to a ViewPager of feed pages, and four radio shortcut
 * buttons. initView gives the pager a NewMainTabAdapter built from mTablist, then renames each tab
 * to the upper-cased list entry. Each shortcut opens MainActivityNew with its own index.
 */
package com.ralleno.enjoy.radiofm.Activitys

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View

import com.ralleno.enjoy.radiofm.Adapter.NewMainTabAdapter
import com.ralleno.enjoy.radiofm.R
import kotlinx.android.synthetic.main.activity_newmain.*

class NewMainActivity: AppCompatActivity(),View.OnClickListener{
    // The order of this list sets the tab order, and each entry gives one tab its title.
    private val mTablist = listOf ("coronavirus", "news", "entertainment",
            "sports","weather","lifestyle","health","foodanddrink",
            "travel","video")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_newmain)
        initView()
    }

    private fun initView(){
        setSupportActionBar(newman_toolbar)
        tabs.setupWithViewPager(viewpager)
        viewpager.adapter = NewMainTabAdapter(supportFragmentManager, mTablist)
        // With ten entries this keeps 10 - 8 = 2 pages on each side of the current one alive off
        // screen.
        viewpager.setOffscreenPageLimit(mTablist.size-8)

        val size = mTablist!!.size
        // Assumes the adapter made one tab per list entry; getTabAt(i)!! throws if a tab is
        // missing.
        for (i in 0..size-1) {
            tabs.getTabAt(i)!!.text = mTablist.get(i).toUpperCase()
        }
        radio_news.setOnClickListener(this)
        radio_music.setOnClickListener(this)
        radio_talk.setOnClickListener(this)
        radio_sports.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Buttons map to indices 0 to 3 in the order news, music, talk, sports; any other id is
        // ignored.
        when(v?.id){
            R.id.radio_news->{
                MainActivityNew.satrtActivity(this,0)
            }
            R.id.radio_music->{
                MainActivityNew.satrtActivity(this,1)
            }
            R.id.radio_talk->{
                MainActivityNew.satrtActivity(this,2)
            }
            R.id.radio_sports->{
                MainActivityNew.satrtActivity(this,3)
            }
        }
    }
}
