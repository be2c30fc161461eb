/*
 * Contract that HotPresenter drives: it reads currentSkip as the paging offset and reports
 * first-page or next-page results and failures.
 */
package com.veldedex.hdwallpapers.ui.tab.hot

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface IHot:MvpView {

    val currentSkip :Int

    fun onFetchWallPaper(list:List<WallPaperEntity>)

    fun onLoadMoreWallPaper(hasMore:Boolean,list:List<WallPaperEntity>)

    fun onFetchFail()

    fun onLoadMoreFail()
}
