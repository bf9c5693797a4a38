/*
 * Backs a two-page pager. Page 0 is a RecommendedFragment and page 1 is a MyFragment, each made by
 * its newInstance when the pager base asks for that position.
 */
package com.ralleno.enjoy.radiofm.Adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ralleno.enjoy.radiofm.Fragment.MyFragment
import com.ralleno.enjoy.radiofm.Fragment.RecommendedFragment

class TabAdapter(manager: FragmentManager?) : FragmentPagerAdapter(manager) {

    override fun getCount(): Int {
        // Fixed at two, matching the two positions getItem handles.
        return 2
    }

    override fun getItem(position: Int): Fragment? {
        var f: Fragment? = null
        when (position) {
            0 -> {
                f = RecommendedFragment.newInstance()
            }
            1 -> {
                f = MyFragment.newInstance()
            }
        }
        return f
    }
}
