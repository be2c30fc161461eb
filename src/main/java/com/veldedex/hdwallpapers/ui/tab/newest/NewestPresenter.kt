/*
 * Fetches the newest wallpapers in pages and hands them to the view, adding an ad entry after each
 * page. loadData asks for the first page with skip "0", and loadMore asks for the next one, using
 * the view's count of shown wallpapers as skip. Both go through request, which picks the endpoint
 * by the view's cid and raises the matching busy flag when the subscription starts; the observer
 * lowers it on completion or error. currentObserver holds the latest request so stopRequest and
 * detaching can dispose it, and reloadIfNull restarts loading after such a stop.
 */
package com.veldedex.hdwallpapers.ui.tab.newest

import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.cherish.basekit.utils.LogUtils
import com.cherish.nethelper.DefaultScheduler
import com.cherish.nethelper.RetrofitHelper
import com.veldedex.hdwallpapers.api.IApiService
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.entity.BaseResult
import com.veldedex.hdwallpapers.entity.VerticalList
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import io.reactivex.observers.DisposableObserver

class NewestPresenter : MvpPresenter<NewestView>() {

    /**
     * Guards loadData against a second first-page request while one is running; set in
     * doOnSubscribe, cleared in onComplete or onError.
     */
    private var isLoading = false
    /**
     * Same guard for loadMore, kept apart so a refresh and a next-page load can run at once.
     */
    private var isLoadingMore = false

    /**
     * Only the observer of the most recent request, from either load method, is kept here.
     */
    private var currentObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>? =
        null

    fun loadData() {
        val option = mapOf(
            Pair("order", "new"),
            Pair("limit", GlobalConst.LIMIT),
            Pair("skip", "0")
        )
        // The option map is built before this check, but nothing is sent while a first-page
        // request is in flight.
        if (isLoading) return
        val disposableObserver =
            object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {

                override fun onComplete() {
                    isLoading = false
                }

                override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                    LogUtils.d(
                        "Newest loadData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}"
                    )
                    val list: ArrayList<WallPaperEntity> =
                        arrayListOf()
                    // An empty page gives an empty list, which still goes to onFetchWallPaper; a
                    // page of N wallpapers gives N+1 entries, the last one an ad.
                    if (t.res.vertical.isNotEmpty()) {
                        list.addAll(t.res.vertical)

                        val adItem = WallPaperEntity()
                        adItem.setIsAdFlag(true)
                        list.add(adItem)
                    }
                    mvpView?.onFetchWallPaper(list)
                }

                override fun onError(e: Throwable) {
                    isLoading = false

                    LogUtils.e("Newest loadData onError:$e")
                    mvpView?.onFetchFail()
                }

            }
        request(option, false, disposableObserver)
        currentObserver = disposableObserver
    }

    /**
     * mvpView!! throws if the view is detached, so this must only run while a view is attached.
     */
    fun loadMore() {
        val option = mapOf(
            Pair("order", "new"),
            Pair("limit", GlobalConst.LIMIT),
            Pair("skip", mvpView!!.getCurrentSkip().toString())
        )
        if (isLoadingMore) return
        val disposableObserver =
            object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {

                override fun onComplete() {
                    isLoadingMore = false
                }

                override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                    LogUtils.d(
                        "Newest loadMoreData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}"
                    )
                    val list: ArrayList<WallPaperEntity> =
                        arrayListOf()
                    if (t.res.vertical.isNotEmpty()) {
                        list.addAll(t.res.vertical)
                        // The ad is added only to a full page; LIMIT must parse as an integer or
                        // this throws.
                        if (t.res.vertical.size == Integer.parseInt(GlobalConst.LIMIT)) {
                            val adItem = WallPaperEntity()
                            adItem.setIsAdFlag(true)
                            list.add(adItem)
                        }
                    }
                    // hasMore only tells whether the page had items: a short page still reports
                    // more, and the next call then gets an empty page and ends paging.
                    mvpView?.onLoadMoreWallPaper(t.res.vertical.isNotEmpty(), list)
                }

                override fun onError(e: Throwable) {
                    isLoadingMore = false
                    LogUtils.e("Newest loadMoreData onError:$e")
                    mvpView?.onLoadMoreFail()
                }

            }
        request(option, true, disposableObserver)
        currentObserver = disposableObserver
    }

    private fun request(
        option: Map<String, String>, isLoadMore: Boolean,
        disposableObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>
    ) {
        // A null cid uses the unfiltered endpoint; otherwise cid goes to the category endpoint
        // with the same options.
        val cid = mvpView?.getCid()
        if (cid == null) {
            RetrofitHelper.getInstance()
                .createService(IApiService::class.java)
                .getWallpapers(option)
                .compose(DefaultScheduler.getDefaultTransformer())
                .doOnSubscribe {
                    // The flag is raised on subscription, not when the load method is called.
                    if (isLoadMore) {
                        isLoadingMore = true
                    } else {
                        isLoading = true
                    }
                }
                .safeSubscribe(disposableObserver)
        } else {
            RetrofitHelper.getInstance()
                .createService(IApiService::class.java)
                .getWallpapers(cid, option)
                .compose(DefaultScheduler.getDefaultTransformer())
                .doOnSubscribe {
                    if (isLoadMore) {
                        isLoadingMore = true
                    } else {
                        isLoading = true
                    }
                }
                .safeSubscribe(disposableObserver)
        }
    }

    override fun onDetachMvpView() {
        super.onDetachMvpView()
        // A disposed observer gets no further callbacks, so the view is no longer called after
        // detaching.
        currentObserver?.dispose()
    }

    fun stopRequest() {
        currentObserver?.dispose()
    }

    /**
     * A disposed request never reaches onComplete or onError, so its flags stay true. Both flags
     * are cleared here first, or the next load would return early. A disposed next page is asked
     * for again.
     */
    fun reloadIfNull() {
        val stoppedMore = isLoadingMore
        isLoading = false
        isLoadingMore = false
        LogUtils.i("reloadIfNull-->${mvpView!!.getCurrentSkip()}")
        // With 0 wallpapers shown the first page is loaded again; with 40 shown, loadMore runs
        // only if a next-page request was stopped, else nothing is loaded.
        if (mvpView!!.getCurrentSkip() <= 0) loadData() else if (stoppedMore) loadMore()
    }

}
