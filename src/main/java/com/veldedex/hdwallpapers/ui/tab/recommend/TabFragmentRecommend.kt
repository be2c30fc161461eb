/*
 * Shows the recommended wallpaper feed in a three-column grid with pull-to-refresh and paged
 * loading, and serves as the RecommendView for RecommendPresenter. Pull-to-refresh and the lazy
 * base's loadData call the presenter's loadData, and scrolling near the end calls loadMore.
 * Becoming invisible stops the current request, and reloadData calls reloadIfNull. Presenter
 * callbacks replace or append adapter data and end the refresh or load-more state. Flagged ad
 * entries stay in the adapter but are left out when counting the offset and when opening the
 * detail screen.
 */
package com.veldedex.hdwallpapers.ui.tab.recommend

import androidx.recyclerview.widget.GridLayoutManager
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

/**
 *  Description:简单数据展示
 */
@CreatePresenter(value = RecommendPresenter::class)
class TabFragmentRecommend : MvpLazyFragment<RecommendView, RecommendPresenter>(), RecommendView {

    private lateinit var rvRecommend: DividerRecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    private lateinit var adapter :SimpleImageAdapter

    override fun bindView() {
        rvRecommend = findViewById(R.id.rvRcmd)
        refreshLayout = findViewById(R.id.refreshLayout)

        adapter = SimpleImageAdapter(arrayListOf())
        rvRecommend.layoutManager = GridLayoutManager(mActivity, 3)
        adapter.bindToRecyclerView(rvRecommend)
        adapter.setEnableLoadMore(true)
        // With three columns, nine items are three rows, so the next page is asked for before the
        // last row is reached.
        adapter.setPreLoadNumber(9)
        adapter.setOnLoadMoreListener({
            mvpPresenter.loadMore()
        }, rvRecommend)

        // Example: data [w0, ad, w1, w2] clicked at position 3 has one ad before it, so newPos is
        // 2, which is w2 in the ad-free list [w0, w1, w2].
        adapter.setOnItemClickListener { _, _, position ->
            val list = arrayListOf<WallPaperEntity>()
            // Ad entries before the clicked item are not part of the detail list
            val newPos = position - (0 until adapter.data.size).takeWhile { it < position }.count {
                adapter.data[it].isAdFlag
            }
            adapter.data.forEach {
                if (!it.isAdFlag) {
                    list.add(it)
                }
            }
            Router.newIntent(mActivity)
                .putSerializable("wallpaper_list", list)
                .to(DetailsActivity::class.java)
                .putInt("wallpaper_pos", newPos)
                .launch()
        }
        // Items of view type TYPE_AD take the whole row
        adapter.setSpanSizeLookup { _, i ->
            if (adapter.getItemViewType(i) == GlobalConst.TYPE_AD) {
                // Three matches the GridLayoutManager span count set above; every other item takes
                // one of the three columns.
                3
            } else {
                1
            }
        }
        // A refresh asks for page 0 again, and onFetchWallPaper then replaces all adapter data
        // with it.
        refreshLayout.setOnRefreshListener {
            mvpPresenter.loadData()
        }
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
        mvpPresenter.stopRequest()
    }

    /**
     * Example: 30 wallpapers followed by one ad entry give an offset of 30.
     */
    override val currentSkip: Int
        get() {
            // Ad entries are left out: the server's offset counts wallpapers only.
            return adapter.data.count { !it.isAdFlag }
        }

    override fun onFetchWallPaper(list: List<WallPaperEntity>) {
        adapter.replaceData(list)
        refreshLayout.finishRefresh()
    }

    /**
     * loadMoreEnd stops further load-more calls; loadMoreComplete lets the next scroll near the
     * end ask again.
     */
    override fun onLoadMoreWallPaper(hasMore: Boolean, list: List<WallPaperEntity>) {
        adapter.addData(list)
        if (hasMore) {
            adapter.loadMoreComplete()
        } else {
            adapter.loadMoreEnd()
        }
    }

    /**
     * Marks the refresh as failed; the rows already shown are kept.
     */
    override fun onFetchFail() {
        refreshLayout.finishRefresh(false)
    }

    override fun onLoadMoreFail() {
        adapter.loadMoreFail()
    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_tab_recommend
    }
}
