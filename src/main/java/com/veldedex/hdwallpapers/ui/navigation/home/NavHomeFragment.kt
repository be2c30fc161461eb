/*
 * Builds the home screen, where three tab pages sit in a ViewPager fed by FragStateVPAdapter, and
 * a search icon opens SearchActivity. The ViewPager and TabLayout are linked both ways, so swiping
 * a page and tapping a tab stay in step. loadData and reloadData only write log lines and load no
 * data here.
 */
package com.veldedex.hdwallpapers.ui.navigation.home

import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpLazyFragment
import com.cherish.basekit.router.Router
import com.cherish.basekit.utils.LogUtils
import com.google.android.material.tabs.TabLayout
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ui.adapter.FragStateVPAdapter
import com.veldedex.hdwallpapers.ui.search.SearchActivity
import com.veldedex.hdwallpapers.ui.tab.hot.TabFragmentHot
import com.veldedex.hdwallpapers.ui.tab.newest.TabFragmentNewest
import com.veldedex.hdwallpapers.ui.tab.recommend.TabFragmentRecommend

@CreatePresenter(HomePresenter::class)
class NavHomeFragment : MvpLazyFragment<IHomeView, HomePresenter>(), IHomeView {

    /**
     * Built once on first access, so a second bindView reuses the same three fragment instances.
     * Their order sets the page order, with index 0 being the recommend page.
     */
    private val fragList by lazy {
        ArrayList<Fragment>().apply {
            add(TabFragmentRecommend())
            add(TabFragmentNewest())
            add(TabFragmentHot())
        }
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_nav_home
    }

    override fun bindView() {
        val tab: TabLayout = findViewById(R.id.tabLayout)
        val vp: ViewPager = findViewById(R.id.viewPager)
        // childFragmentManager is used because the pages are nested inside this fragment.
        val fragAdapter = FragStateVPAdapter(childFragmentManager)
        fragAdapter.fragments = fragList
        vp.adapter = fragAdapter
        // Each listener syncs only one way: this one moves the tab when a page is swiped, and the
        // next line moves the page when a tab is picked.
        vp.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tab))
        tab.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(vp))
        findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            Router.newIntent(mActivity)
                    .to(SearchActivity::class.java)
                    .launch()
        }
    }

    override fun loadData() {
        LogUtils.d("loadData----->" + this::class.java.simpleName)
    }
    override fun reloadData() {
        LogUtils.d("reloadData--->" + this::class.java.simpleName)
    }

}
