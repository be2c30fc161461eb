package com.veldedex.hdwallpapers.ui.result

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface ResultView:MvpView {

    fun onSearchResult(list:List<WallPaperEntity>)

    fun onMoreResult(hasMore:Boolean, list:List<WallPaperEntity>)

    /**
     * Number of items shown, sent as the next page's skip.
     */
    fun getCurrentSkip():Int
}
