/*
 * Shows newest wallpapers in a three-column grid with pull-to-refresh and paging, optionally
 * limited to the category passed in as "cid". bindView wires the adapter, click handling and
 * refresh listener; the lazy-fragment hooks loadData, reloadData and onUserInvisible pass work to
 * NewestPresenter. The NewestView callbacks feed page results into the adapter and end the refresh
 * or load-more state.
 */
package com.veldedex.hdwallpapers.ui.tab.newest

import android.os.Bundle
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

@CreatePresenter(value = NewestPresenter::class)
class TabFragmentNewest : MvpLazyFragment<NewestView, NewestPresenter>(), NewestView {

    /**
     * Null sends requests to the unfiltered endpoint.
     */
    private var cid: String? = null
    /**
     * Assigned at the end of bindView; getCurrentSkip before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SimpleImageAdapter

    private lateinit var rvNew: DividerRecyclerView
    private lateinit var refreshLayout: SmartRefreshLayout

    override fun bindView() {
        rvNew = findViewById(R.id.rvNew)
        refreshLayout = findViewById(R.id.refreshLayout)

        val dataList: ArrayList<WallPaperEntity> = arrayListOf()
        // This local shadows the field until it is stored into it below.
        val adapter = SimpleImageAdapter(dataList)

        val gridLayoutManager = GridLayoutManager(mActivity, 3)
        rvNew.setLayoutManager(gridLayoutManager)
        adapter.bindToRecyclerView(rvNew)
        adapter.setEnableLoadMore(true)
        adapter.setPreLoadNumber(9)
        adapter.setOnLoadMoreListener(
            { mvpPresenter.loadMore() },
            rvNew
        )
        adapter.setOnItemClickListener { _, _, position ->
            //广告的位置不在其中
            val currentList: ArrayList<WallPaperEntity> = arrayListOf()
            // Ads before the click shift the index: with wallpapers at 0–29, an ad at 30 and a
            // click at 32, adCount is 1 and wallpaper_pos is 31, the same wallpaper in
            // currentList.
            val adCount = (0 until adapter.data.size)
                .takeWhile { it < position }
                .count { adapter.data[it].isAdFlag }
            adapter.data.forEach {
                //不是广告类型的图片
                if (!it.isAdFlag) {
                    currentList.add(it)
                }
            }
            Router.newIntent(mActivity)
                .putSerializable("wallpaper_list", currentList)
                .to(DetailsActivity::class.java)
                .putInt("wallpaper_pos", position - adCount)
                .launch()
        }
        // Items of view type TYPE_AD fill a whole row of 3 columns. All others take one cell.
        adapter.setSpanSizeLookup { _, position ->
            if (adapter.getItemViewType(position) == GlobalConst.TYPE_AD) {
                3
            } else {
                1
            }
        }
        this.adapter = adapter


        // A refresh while a first page is already loading is dropped by the presenter; the running
        // request still ends the refresh.
        refreshLayout.setOnRefreshListener {
            mvpPresenter.loadData()
        }
    }

    override fun getCid(): String? = cid

    override fun handleArguments(arguments: Bundle?) {
        super.handleArguments(arguments)
        // Missing arguments or key leave cid null.
        this.cid = arguments?.getString("cid")
    }

    override fun setLayoutResId(): Int = R.layout.fragment_tab_newest

    override fun loadData() {
        mvpPresenter.loadData()

        LogUtils.d("loadData----->${javaClass.simpleName}")
    }

    override fun reloadData() {
        mvpPresenter.reloadIfNull()

        LogUtils.d("reloadData--->${javaClass.simpleName}")
    }

    /**
     * Stopping here can leave the presenter's busy flags raised; reloadData clears them through
     * reloadIfNull.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        mvpPresenter.stopRequest()
    }

    /**
     * Counts the wallpapers shown; ad items are left out.
     */
    override fun getCurrentSkip(): Int = adapter.data.count { !it.isAdFlag }

    override fun onFetchWallPaper(list: List<WallPaperEntity>) {
        // The first page replaces everything shown, ads included.
        adapter.replaceData(list)
        refreshLayout.finishRefresh()
    }

    override fun onLoadMoreWallPaper(hasMore: Boolean, list: List<WallPaperEntity>) {
        adapter.addData(list)
        if (hasMore) {
            adapter.loadMoreComplete()
        } else {
            // Paging ends after a page with no items.
            adapter.loadMoreEnd()
        }
    }

    override fun onFetchFail() {
        // Ends the pull-to-refresh animation marked as failed.
        refreshLayout.finishRefresh(false)
    }

    override fun onLoadMoreFail() {
        adapter.loadMoreFail()
    }

}
