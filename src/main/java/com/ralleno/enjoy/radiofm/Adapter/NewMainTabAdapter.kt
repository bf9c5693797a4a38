/*
 * Supplies a ViewPager with one NewsFragment page for each string in tablist, in list order. The
 * state-saving pager base may destroy and rebuild these pages.
 */
package com.ralleno.enjoy.radiofm.Adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter

import com.ralleno.enjoy.radiofm.Fragment.NewsFragment

class NewMainTabAdapter(fm: FragmentManager,private val tablist:List<String>) : FragmentStatePagerAdapter(fm){

    override fun getCount(): Int {
       return tablist.size
    }

    override fun getItem(position: Int): Fragment {
        return NewsFragment.newInstance(tablist[position])
    }

}
