package com.veldedex.hdwallpapers.ui.result

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface ResultView:MvpView {

    fun onSearchResult(list:List<WallPaperEntity>)

    fun onMoreResult(hasMore:Boolean, list:List<WallPaperEntity>)

    fun onLoadMoreFail()

    /**
     * Number of wallpapers shown, ad placeholders left out, sent as the next page's skip.
     */
    fun getCurrentSkip():Int
}
