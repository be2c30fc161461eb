/*
 * Shows the categories as a three-column grid inside a lazily loaded fragment. The first loadData
 * hook asks the presenter to fetch. Later reloadData calls fetch again only when the grid is still
 * empty, and the request is cancelled when the fragment becomes invisible. Tapping a category
 * opens WallpaperListActivity with its id and name, and the search row or field opens
 * SearchActivity.
 */
package com.veldedex.hdwallpapers.ui.navigation.category

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpLazyFragment
import com.cherish.basekit.router.Router
import com.cherish.basekit.utils.LogUtils
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.entity.CategoryEntity
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageTextAdapter
import com.veldedex.hdwallpapers.ui.adapter.SpaceItemDecoration
import com.veldedex.hdwallpapers.ui.search.SearchActivity
import com.veldedex.hdwallpapers.ui.view.WallpaperListActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout

@CreatePresenter(CategoryPresenter::class)
class NavCategoryFragment : MvpLazyFragment<ICategoryView, CategoryPresenter>(), ICategoryView {


    private lateinit var smartRefreshLayout: SmartRefreshLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SimpleImageTextAdapter
    private lateinit var rlSearch: View
    private lateinit var etSearch: View

    override fun setLayoutResId(): Int {
        return R.layout.fragment_nav_category
    }

    override fun bindView() {
        recyclerView = findViewById(R.id.rvCategory)
        smartRefreshLayout = findViewById(R.id.refreshLayout)

        recyclerView.layoutManager = GridLayoutManager(mActivity, 3)
        // Starts empty, and onFetchCategoryList fills it with replaceData.
        adapter = SimpleImageTextAdapter(ArrayList())
        adapter.bindToRecyclerView(recyclerView)
        // The lambda's own adapter parameter hides the field, so the item is looked up through
        // this.adapter; a null item opens nothing.
        adapter.setOnItemClickListener { adapter, view, position ->
            val entity = this.adapter.getItem(position)
            if (entity != null) {
                Router.newIntent(mActivity)
                        .to(WallpaperListActivity::class.java)
                        .putString("cid", entity.id)
                        .putString("title", entity.name)
                        .launch()
            }
        }

        recyclerView.addItemDecoration(SpaceItemDecoration(15, RecyclerView.VERTICAL))

        // A tap on the refresh layout starts a fetch, which the presenter ignores while one is
        // already loading.
        smartRefreshLayout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                mvpPresenter.loadData()
            }
        })

        rlSearch = findViewById(R.id.rl_search)
        etSearch = findViewById(R.id.etSearch)

        // The container and the field both open the search screen, so a tap anywhere in the search
        // bar works.
        rlSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.newIntent(mActivity).to(SearchActivity::class.java).launch()
            }
        })
        etSearch.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Router.newIntent(mActivity).to(SearchActivity::class.java).launch()
            }
        })
    }

    override fun loadData() {
        LogUtils.d("loadData----->${this@NavCategoryFragment::class.java.simpleName}")
        mvpPresenter.loadData()
    }

    /**
     * The presenter resets its loading flag here and refetches only when getCategorySize reports
     * 0.
     */
    override fun reloadData() {
        mvpPresenter.reloadIfNull()
        LogUtils.d("reloadData--->${this@NavCategoryFragment::class.java.simpleName}")
    }

    /**
     * Cancels the running request; the presenter's loading flag stays set until reloadData resets
     * it.
     */
    override fun onUserInvisible() {
        super.onUserInvisible()
        mvpPresenter.stopRequest()
    }

    override fun onFetchCategoryList(list: List<CategoryEntity>) {
        adapter.replaceData(list)
        // Ends the refresh indicator once the new data is in place.
        smartRefreshLayout.finishRefresh()
    }

    /**
     * Read by the presenter's reloadIfNull to decide whether a refetch is needed.
     */
    override fun getCategorySize(): Int {
        return adapter.itemCount
    }
}
