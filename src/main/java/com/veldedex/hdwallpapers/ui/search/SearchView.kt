/*
 * Callbacks the presenter uses to update the search screen and open results.
 */
package com.veldedex.hdwallpapers.ui.search

import com.cherish.basekit.mvp.view.MvpView

interface SearchView : MvpView {

    fun onRefreshHistory(list: List<String>)

    fun onRefreshHotTag(list: List<String>)

    fun startResult(string: String)
}
