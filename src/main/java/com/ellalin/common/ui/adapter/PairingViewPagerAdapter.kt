/*
 * Serves a fixed list of prebuilt views as ViewPager pages, where each view is also the key object
 * the pager tracks for its page.
 */
package com.ellalin.common.ui.adapter

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import java.util.ArrayList

/**
 * Class that handles the adapter of ViewPagerAdapter.
 */
class PairingViewPagerAdapter(
        /**
         * Instruction list.
         */
        private var mInstructionList: ArrayList<View>) : PagerAdapter() {

    /**
     * @param position The current page position.
     */
    override fun instantiateItem(container: ViewGroup?, position: Int): Any {
        container?.addView(mInstructionList[position], 0)
        // The view itself is returned as the page key, so isViewFromObject only has to compare the
        // two.
        return mInstructionList[position]
    }

    override fun isViewFromObject(view: View?, obj: Any?): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return mInstructionList.size
    }

    override fun destroyItem(container: ViewGroup?, position: Int, obj: Any?) {
        // Each page view must be a RelativeLayout, since the key is cast to one before removal.
        container?.removeView(obj as RelativeLayout)
    }
}
