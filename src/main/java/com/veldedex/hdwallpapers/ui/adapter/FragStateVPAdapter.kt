/*
 * Feeds a view pager from a fragment list assigned after construction; the state pager adapter
 * asks getItem for each page it needs, while the count stays zero until fragments is set.
 */
package com.veldedex.hdwallpapers.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.cherish.basekit.utils.LogUtils

class FragStateVPAdapter constructor(fm: FragmentManager):FragmentStatePagerAdapter(fm){
    var fragments: List<Fragment>? = null

    override fun getItem(position: Int): Fragment {
        // Assumes fragments is set; while it is null, getCount reports zero, so the pager requests
        // no page.
        return fragments!![position]
    }

    override fun getCount(): Int {
        return if (fragments==null) 0 else fragments!!.size
    }

    // Pages are only logged here, never removed from the pager.
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        LogUtils.d("destroyItem--->$position")
    }

}
