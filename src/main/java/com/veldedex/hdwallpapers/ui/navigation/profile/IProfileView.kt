/*
 * View callback that receives the stored wallpapers to show.
 */
package com.veldedex.hdwallpapers.ui.navigation.profile

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface IProfileView : MvpView{
    fun onWallPaperLoad(list: List<WallPaperEntity>)
}
