/*
 * Shows the hot wallpapers in a three-column grid. Pull-to-refresh reloads the first page, and the
 * adapter's load-more asks HotPresenter for the next one. As the IHot view, it reports
 * currentSkip, replaces its data with each first page and appends each later page. Ad marker items
 * span a full row and are left out of both the paging offset and the list passed to
 * DetailsActivity on click. Hiding the tab stops the pending request, and reloadData lets the
 * presenter restart it.
 */
package com.veldedex.hdwallpapers.ui.tab.hot

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpLazyFragment
import com.cherish.basekit.router.Router
import com.cherish.basekit.utils.LogUtils
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import com.veldedex.hdwallpapers.ui.widget.DividerRecyclerView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

@CreatePresenter(HotPresenter::class)
class TabFragmentHot : MvpLazyFragment<IHot,HotPresenter>() ,IHot{

    private lateinit var rvHot: DividerRecyclerView
    private lateinit var adapter :SimpleImageAdapter
    private lateinit var refreshLayout:SmartRefreshLayout
    override fun setLayoutResId(): Int {
        return R.layout.fragment_tab_hot
    }

    /**
     * The adapter is configured through a local variable and stored in the field only at the end,
     * so currentSkip and the IHot callbacks work only after bindView has run.
     */
    override fun bindView() {
        rvHot = findViewById(R.id.rvHot)
        refreshLayout = findViewById(R.id.refreshLayout)

        val list = arrayListOf<WallPaperEntity>()
        val adapter = SimpleImageAdapter(list)

        rvHot.layoutManager = GridLayoutManager(mActivity,3)
        adapter.bindToRecyclerView(rvHot)
        adapter.setEnableLoadMore(true)
        adapter.setPreLoadNumber(9)
        adapter.setOnLoadMoreListener(object :BaseQuickAdapter.RequestLoadMoreListener{
            override fun onLoadMoreRequested() {
                mvpPresenter.loadMore()
            }

        },rvHot)

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener{ quickAdapter, view, position ->
            val list = arrayListOf<WallPaperEntity>()
            // ad items before the clicked position shift its index in the ad-free list
            val adCount = (0 until  adapter.data.size).takeWhile { it < position }.count {
                adapter.data[it].isAdFlag
            }

            // Example: with items [a, b, ad, c], a click on c at position 3 gives adCount 1, so
            // DetailsActivity opens [a, b, c] at index 2.
            adapter.data.filterTo(list) {
                !it.isAdFlag
            }

            Router.newIntent(mActivity)
                .putSerializable("wallpaper_list",list)
                .to(DetailsActivity::class.java)
                .putInt("wallpaper_pos",position-adCount)
                .launch()
        }

        adapter.setSpanSizeLookup(object: BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                // items of view type TYPE_AD span the whole row
                return if (adapter.getItemViewType(position) == GlobalConst.TYPE_AD) {
                    // This matches the span count of 3 given to the GridLayoutManager, so an ad
                    // fills one whole row.
                    3
                } else 1
            }
        })

        this.adapter = adapter
        refreshLayout.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                mvpPresenter.loadData()
            }
        })
    }
    override fun loadData() {
        mvpPresenter.loadData()
        LogUtils.d("loadData----->${javaClass.simpleName}")
    }

    override fun reloadData() {
        mvpPresenter.reloadIfNull()
        LogUtils.d("reloadData--->${javaClass.simpleName}")
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        // Disposing here leaves the presenter's busy flag set, and reloadIfNull clears it when the
        // tab reloads.
        mvpPresenter.stopRequest()
    }

    override val currentSkip: Int
        get() = adapter.data.count { !it.isAdFlag }

    override fun onFetchWallPaper(list: List<WallPaperEntity>) {
        adapter.replaceData(list)
        // A successful fetch ends the pull-to-refresh animation here; a failed one in onFetchFail.
        refreshLayout.finishRefresh()

    }

    /**
     * loadMoreEnd stops further load-more requests once a page comes back empty; loadMoreComplete
     * lets the adapter trigger again.
     */
    override fun onLoadMoreWallPaper(hasMore:Boolean,list: List<WallPaperEntity>) {
        adapter.addData(list)
        if(hasMore){
            adapter.loadMoreComplete()
        }else{
            adapter.loadMoreEnd()
        }
    }

    override fun onFetchFail() {
        // Passing false ends the refresh animation as failed and leaves the current list in place.
        refreshLayout.finishRefresh(false)
    }

    override fun onLoadMoreFail() {
        adapter.loadMoreFail()
    }
}
