/*
 * Shows stored wallpapers in a three-column grid and opens DetailsActivity for the tapped one. The
 * presenter is asked for data in loadData, in reloadData and on pull-to-refresh. Each result comes
 * back through onWallPaperLoad, which replaces the adapter contents and stops the refresh
 * indicator. bindView must run before onWallPaperLoad, because mAdapter and refreshLayout are
 * lateinit and are set there.
 */
package com.veldedex.hdwallpapers.ui.navigation.profile

import android.widget.ImageButton
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpLazyFragment
import com.cherish.basekit.router.Router
import com.cherish.basekit.utils.LogUtils
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.adapter.SpaceItemDecoration
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import com.veldedex.hdwallpapers.ui.view.ProfileSettingActivity
import com.veldedex.hdwallpapers.ui.widget.DividerRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@CreatePresenter(ProfilePresenter::class)
class NavProfileFragment : MvpLazyFragment<IProfileView, ProfilePresenter>(), IProfileView {
    private lateinit var rvProfile: DividerRecyclerView
    private lateinit var ib_setting: ImageButton
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var mAdapter: SimpleImageAdapter

    override fun setLayoutResId(): Int = R.layout.fragment_nav_profile

    override fun bindView() {
        rvProfile = findViewById(R.id.rvProfile)
        ib_setting = findViewById(R.id.ib_settting)
        refreshLayout = findViewById(R.id.refreshLayout)
        rvProfile.layoutManager = GridLayoutManager(mActivity, 3)
        val list = ArrayList<WallPaperEntity>()
        val adapter = SimpleImageAdapter(list)
        adapter.bindToRecyclerView(rvProfile)
        // The empty layout is inflated with refreshLayout as its parent and is shown while the
        // adapter holds no items, such as before the first result arrives.
        adapter.setEmptyView(R.layout.view_empty, refreshLayout)
        adapter.setOnItemClickListener { _, _, i ->
            val itemList = ArrayList<WallPaperEntity>().apply { addAll(adapter.data) }
            // Launched with a request code so that a result can be delivered back to the caller.
            Router.newIntent(mActivity)
                    .requestCode(GlobalConst.REQUEST_CODE_DETAIL)
                    .putSerializable("wallpaper_list", itemList)
                    .putInt("wallpaper_pos", i)
                    .to(DetailsActivity::class.java)
                    .launch()
        }
        mAdapter = adapter
        rvProfile.addItemDecoration(SpaceItemDecoration(10,RecyclerView.VERTICAL))
        refreshLayout.setOnRefreshListener {
            // The refresh indicator keeps running until onWallPaperLoad calls finishRefresh.
            mvpPresenter.getAllProfileWallPapers()
        }
        ib_setting.setOnClickListener {
            // activity is null when the fragment is detached, and then the settings screen is not
            // launched.
            activity?.let { it1 ->
                ProfileSettingActivity.launch(it1)
            }
        }
    }

    override fun loadData() {
        mvpPresenter.getAllProfileWallPapers()
        LogUtils.d("loadData----->" + this::class.java.simpleName)
    }
    override fun reloadData() {
        mvpPresenter.getAllProfileWallPapers()
        LogUtils.d("reloadData--->" + this::class.java.simpleName)
    }

    override fun onWallPaperLoad(list: List<WallPaperEntity>) {
        // replaceData swaps in the whole list, so repeated loads do not append duplicates.
        mAdapter.replaceData(list)
        refreshLayout.finishRefresh()
    }

}
