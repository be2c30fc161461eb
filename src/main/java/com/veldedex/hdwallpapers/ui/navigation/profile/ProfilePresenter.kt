/*
 * Queries all stored wallpapers, reverses them and passes them to the view.
 */
package com.veldedex.hdwallpapers.ui.navigation.profile

import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.veldedex.hdwallpapers.greendao.DaoUtils
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

class ProfilePresenter: MvpPresenter<IProfileView>() {

    fun getAllProfileWallPapers(){

        //查询全部，倒序显示
        val list = DaoUtils.getWallPaperManager().QueryAll(WallPaperEntity::class.java)
        // A null or empty query still yields an empty list, so the view is called and refreshing
        // ends. Stored A, B, C arrive as C, B, A.
        val itemList = ArrayList<WallPaperEntity>()
        if (list != null && list.isNotEmpty()) {
            itemList.addAll(list.asReversed())
        }
        mvpView?.onWallPaperLoad(itemList)

    }

}
