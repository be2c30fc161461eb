/*
 * Callbacks RecommendPresenter uses to deliver first pages, next pages and failures, plus the
 * wallpaper count used as the paging offset.
 */
package com.veldedex.hdwallpapers.ui.tab.recommend

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface RecommendView:MvpView{

    fun onFetchWallPaper(list:List<WallPaperEntity>)

    fun onLoadMoreWallPaper(hasMore:Boolean,list:List<WallPaperEntity>)

    fun onFetchFail()

    fun onLoadMoreFail()

    val currentSkip:Int

}
