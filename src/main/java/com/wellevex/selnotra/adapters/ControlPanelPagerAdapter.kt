/*
 * Shows the given control fragments as pages, in list order. Each setFragments call replaces the
 * whole set.
 */
package com.wellevex.selnotra.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.PagerAdapter

import com.wellevex.selnotra.ui.fragments.BaseControlFragmentView

/**
 * One control panel page per device.
 */
class ControlPanelPagerAdapter(fragmentManager: FragmentManager) : FragmentStatePagerAdapter(fragmentManager) {
    private val mFragments = ArrayList<BaseControlFragmentView>()

    fun setFragments(fragments: List<BaseControlFragmentView>) {
        mFragments.clear()
        mFragments.addAll(fragments)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size

    /**
     * POSITION_NONE makes the pager drop and rebuild its pages after notifyDataSetChanged, so a
     * new fragment list takes effect even when the count is unchanged.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
