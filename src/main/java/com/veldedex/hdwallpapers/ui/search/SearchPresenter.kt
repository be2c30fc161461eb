/*
 * Keeps the search history as one comma-joined string in shared preferences and fetches hot tags
 * from the network, reporting both to the attached SearchView. Each history change reads the
 * string, edits the list, writes it back and then calls fetchHistory, so the view shows the stored
 * value. Only the latest hot tag request is tracked, and it is disposed on a new request or when
 * the view detaches.
 */
package com.veldedex.hdwallpapers.ui.search

import android.text.TextUtils

import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.cherish.basekit.utils.LogUtils
import com.cherish.basekit.utils.SPUtils
import com.cherish.nethelper.DefaultScheduler
import com.cherish.nethelper.RetrofitHelper
import com.veldedex.hdwallpapers.api.IApiService
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.entity.BaseResult
import com.veldedex.hdwallpapers.entity.HotSearchList

import io.reactivex.observers.DisposableObserver

class SearchPresenter : MvpPresenter<SearchView>() {

    private var disposableObserver: DisposableObserver<BaseResult<HotSearchList>>? = null

    fun fetchHistory() {
        mvpView?.onRefreshHistory(getHistoryList())
    }

    fun saveSearchHistory(text: String) {
        val temStr = SPUtils.getString(GlobalConst.KEY_SEARCH, "")
        val split = temStr.split(",")
        val historyList = ArrayList(split)
        // Earlier copies of the text are removed and the text is put at the front, so there are no
        // duplicates and the newest search comes first. For stored "a,b" and text "b", the result
        // is "b,a".
        val delItem = split.filter { TextUtils.equals(it, text) }
        delItem.forEach {
            historyList.remove(it)
        }
        historyList.add(0, text)
        val stringBuilder = StringBuilder()
        // Puts a comma between entries only, not after the last one.
        for (i in 0 until historyList.size) {
            stringBuilder.append(historyList[i])
            if (i < historyList.size - 1) {
                stringBuilder.append(",")
            }
        }
        LogUtils.d(stringBuilder.toString())
        SPUtils.putString(GlobalConst.KEY_SEARCH, stringBuilder.toString())
        fetchHistory()
    }

    private fun getHistoryList(): ArrayList<String> {
        val historyList = ArrayList<String>()
        val temStr = SPUtils.getString(GlobalConst.KEY_SEARCH, "")
        // Splitting never gives an empty list, and blank pieces, such as the one from an empty
        // stored value, are dropped here.
        val split = temStr.split(",")
        if (split.isNotEmpty()) {
            split.filter { it.isNotBlank() }.forEach {
                historyList.add(it)
            }
        }
        return historyList
    }

    private fun clearSearchHistory() {
        SPUtils.remove(GlobalConst.KEY_SEARCH)
    }

    fun removeHistory(str: String) {
        val temStr = SPUtils.getString(GlobalConst.KEY_SEARCH, "")
        val historyList = temStr.split(",") as ArrayList<String>
        // Removes every entry equal to str and keeps the rest in order.
        val delItem = historyList.filter { TextUtils.equals(it, str) }
        delItem.forEach {
            historyList.remove(it)
        }
        val stringBuilder = StringBuilder()
        for (i in 0 until historyList.size) {
            stringBuilder.append(historyList[i])
            if (i < historyList.size - 1) {
                stringBuilder.append(",")
            }
        }
        LogUtils.d(stringBuilder.toString())
        SPUtils.putString(GlobalConst.KEY_SEARCH, stringBuilder.toString())
        fetchHistory()
    }

    fun fetchHotTag() {
        // Cancelling the earlier request means only the latest response reaches the view.
        disposableObserver?.dispose()
        val observer = object : DisposableObserver<BaseResult<HotSearchList>>() {
            override fun onComplete() {

            }

            override fun onNext(t: BaseResult<HotSearchList>) {
                // Only the items of the first keyword group are shown as tags.
                mvpView?.onRefreshHotTag(t.res.keyword[0].items)
            }

            override fun onError(e: Throwable) {
                // Errors are logged, and the tags already shown stay in place.
                LogUtils.e("Search onError:$e")
            }
        }
        RetrofitHelper.getInstance().createService(IApiService::class.java).getHotTag()
            .compose(DefaultScheduler.getDefaultTransformer()).subscribe(observer)
        disposableObserver = observer
    }

    fun searchWallpaper(str: String) {
        // History is saved and the view's list refreshed before startResult opens the result
        // screen.
        saveSearchHistory(str)
        mvpView?.startResult(str)
    }

    override fun onDetachMvpView() {
        super.onDetachMvpView()
        // Stops a pending hot tag request once the view detaches.
        disposableObserver?.dispose()
    }
}
