/*
 * Shows search results for the key passed in the launching intent as a three-column grid, with
 * ResultPresenter driving the paging. onCreate sets up the adapter's click, empty-view, load-more
 * and span handling before asking for the first page, so results that arrive later find the
 * adapter ready. The presenter's callbacks replace or append data and set the load-more state, and
 * the presenter reads the next offset back through getCurrentSkip. Tapping an item opens the
 * details screen with ad placeholders removed from both the list and the position.
 */
package com.veldedex.hdwallpapers.ui.result

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpAppCompatActivity
import com.cherish.basekit.router.Router
import com.cherish.basekit.statusbar.ImmersionBar
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import kotlinx.android.synthetic.main.activity_result.*

@CreatePresenter(ResultPresenter::class)
class SearchResultActivity : MvpAppCompatActivity<ResultView, ResultPresenter>(), ResultView {

    private lateinit var mAdapter: SimpleImageAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_result)

        ImmersionBar.with(this)
            .barColor(R.color.colorPrimary)
            .statusBarDarkFont(true, 0.2f)
            .fitsSystemWindows(true)
            .init()

        val key = intent.getStringExtra("key")

        rvResult.layoutManager = GridLayoutManager(this, 3)
        mAdapter = SimpleImageAdapter(arrayListOf()).apply {
            bindToRecyclerView(rvResult)
            setOnItemClickListener { _: BaseQuickAdapter<*, *>,view: View,position: Int ->
                // Ad placeholders before the clicked item shift its position in the ad-free list
                var adCount = 0
                val wallPapers = arrayListOf<WallPaperEntity>()
                // Example: if the ad entry sits at adapter index 30 and index 35 is tapped,
                // adCount is 1 and the details screen gets position 34 in the ad-free list.
                val indices = (0 until data.size).filter { i -> i < position }
                indices.forEach {
                    if (data[it].isAdFlag){
                        ++adCount
                    }
                }
                // All loaded data goes to the details screen, not only the visible page, with the
                // ad entries filtered out.
                data.filterNotTo(wallPapers){
                    it.isAdFlag
                }

                Router.newIntent(this@SearchResultActivity)
                    .putSerializable("wallpaper_list", wallPapers)
                    .to(DetailsActivity::class.java)
                    .putInt("wallpaper_pos", position - adCount)
                    .launch()
            }
            setEmptyView(R.layout.search_view_empty, rvResult)
            // By the adapter library's preload rule, load-more starts while four items remain
            // before the end.
            setPreLoadNumber(4)
            setOnLoadMoreListener({
                // key is captured here, so every later page uses the same search term as the
                // first.
                mvpPresenter.loadMoreWallpaper(key)
            }, rvResult)

            // The second argument is the adapter position. Items of view type TYPE_AD fill the
            // whole row of 3 columns; the others take one cell.
            setSpanSizeLookup { gridLayoutManager: GridLayoutManager?, position: Int ->
                if (getItemViewType(position) == GlobalConst.TYPE_AD) 3 else 1
            }
        }

        // Started only after mAdapter exists, because onSearchResult writes to it.
        mvpPresenter.searchWallpaper(key)

        tvTitle.text = key
        btnBack.setOnClickListener {
            finish()
        }
    }

    override fun onSearchResult(list: List<WallPaperEntity>) {
        mAdapter.replaceData(list)
    }

    override fun onMoreResult(hasMore:Boolean, list: List<WallPaperEntity>) {
        // New items are appended before the paging state is set, so a final short page is still
        // shown.
        mAdapter.addData(list)
        if (hasMore){
            mAdapter.loadMoreComplete()
        }else{
            // An empty page ends load-more, so the listener stops firing.
            mAdapter.loadMoreEnd()
        }
    }

    override fun onLoadMoreFail() {
        mAdapter.loadMoreFail()
    }

    // Example: after one full page of N wallpapers plus its ad entry, the adapter holds N+1 items
    // and this returns N, the offset of the next page.
    override fun getCurrentSkip(): Int {
        // Only wallpapers count: the ad placeholders are not in the server's list.
        return mAdapter.data.count { !it.isAdFlag }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the ImmersionBar state that onCreate set up for this activity.
        ImmersionBar.with(this).destroy()
    }
}
