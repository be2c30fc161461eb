/*
 * Callbacks the category presenter uses to deliver fetched categories and to check how many are
 * shown.
 */
package com.veldedex.hdwallpapers.ui.navigation.category

import com.cherish.basekit.mvp.view.MvpView
import com.veldedex.hdwallpapers.entity.CategoryEntity

interface ICategoryView : MvpView {

    fun onFetchCategoryList(list: List<CategoryEntity>)

    fun getCategorySize(): Int
}
