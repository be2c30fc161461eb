/*
 * Lets the newest presenter read paging state and the category from the screen, and gives page
 * results and failures back to it.
 */
package com.veldedex.hdwallpapers.ui.tab.newest

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface NewestView : MvpView {

    fun getCurrentSkip(): Int
    fun getCid(): String?
    fun onFetchWallPaper(list: List<WallPaperEntity>)
    fun onLoadMoreWallPaper(hasMore: Boolean, list: List<WallPaperEntity>)
    fun onFetchFail()
    fun onLoadMoreFail()

}
