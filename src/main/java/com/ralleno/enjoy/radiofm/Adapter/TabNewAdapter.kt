/*
 * Backs a two-page pager. Page 0 is a RecommendedNewFragment built with the type given to this
 * adapter, and page 1 is a MyFragment.
 */
package com.ralleno.enjoy.radiofm.Adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.ralleno.enjoy.radiofm.Fragment.MyFragment
import com.ralleno.enjoy.radiofm.Fragment.RecommendedNewFragment

class TabNewAdapter(manager: FragmentManager?,private val type:Int) : FragmentPagerAdapter(manager) {

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment? {
        var f: Fragment? = null
        when (position) {
            0 -> {
                // type comes from the constructor, so every page 0 this adapter builds gets the
                // same value.
                f = RecommendedNewFragment.newInstance(type)
            }
            1 -> {
                f = MyFragment.newInstance()
            }
        }
        return f
    }
}
