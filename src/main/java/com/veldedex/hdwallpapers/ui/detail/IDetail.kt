/*
 * Lets the presenter reach the host activity and the wallpaper now on screen, if any.
 */
package com.veldedex.hdwallpapers.ui.detail

import android.app.Activity
import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

interface IDetail : MvpView {
    val activity: Activity
    val selectWallPaper: WallPaperEntity?
}
