/*
 * Fetches the recommended wallpaper feed in pages through a Retrofit service and hands each page
 * to the attached view, adding a flagged ad entry after some pages. loadData asks for offset 0 and
 * loadMore asks for the view's currentSkip; both go through request, which sets the matching busy
 * flag on subscribe. Each observer clears that flag on completion or error, so a second call of
 * the same kind is ignored while one is in flight. currentObserver holds the latest request so
 * stopRequest or detaching can dispose it, and reloadIfNull restarts work after such a dispose.
 */
package com.veldedex.hdwallpapers.ui.tab.recommend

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

class RecommendPresenter : MvpPresenter<RecommendView>() {

    /**
     * Overwritten on every loadData or loadMore call, so it refers to the latest request only.
     */
    private var currentObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>? = null

    /**
     * Set in request's doOnSubscribe and cleared by the observers' onComplete or onError; the two
     * flags are separate, so a refresh can start while a next page is still loading.
     */
    private var isLoading = false
    private var isLoadingMore = false

    fun loadData() {
        val params = mutableMapOf<String, String>().apply {
            this["order"] = "mixin"
            this["limit"] = GlobalConst.LIMIT
            this["skip"] = "0"
        }
        if (!isLoading) {
            val observer = object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {
                override fun onComplete() {
                    isLoading = false
                }

                override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                    LogUtils.d("Recommend loadData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")

                    val list = arrayListOf<WallPaperEntity>()
                    // An empty first page yields an empty list with no ad entry, so the view is
                    // handed nothing to show.
                    if (t.res.vertical.isNotEmpty()) {
                        list += t.res.vertical

                        // A blank entity with isAdFlag set marks an ad slot after the page; the
                        // fragment leaves such entries out of the skip count and the detail list.
                        val adBean = WallPaperEntity()
                        adBean.isAdFlag = true
                        list.add(adBean)
                    }
                    mvpView?.onFetchWallPaper(list)
                }

                override fun onError(e: Throwable) {
                    isLoading = false
                    LogUtils.e("Recommend loadData onError:$e")
                    mvpView?.onFetchFail()
                }

            }
            request(params, false, observer)
            currentObserver = observer
        }
    }

    /**
     * isLoadMore only chooses which busy flag doOnSubscribe sets; the observer is attached with
     * safeSubscribe after the default scheduler transformer is applied.
     */
    private fun request(
        map: Map<String, String>, isLoadMore: Boolean,
        disposableObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>
    ) {
        RetrofitHelper.getInstance().createService(IApiService::class.java).getWallpapers(map)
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

    fun loadMore() {
        val params = mutableMapOf<String, String>().apply {
            this["order"] = "mixin"
            this["limit"] = GlobalConst.LIMIT
            // The offset is the number of wallpapers the view already shows, ad entries left out.
            this["skip"] = mvpView.currentSkip.toString()
        }
        if (!isLoadingMore) {
            val observer = object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {
                override fun onComplete() {
                    isLoadingMore = false
                }

                override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                    LogUtils.d("Recommend loadMoreData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")

                    val list = arrayListOf<WallPaperEntity>()
                    if (t.res.vertical.isNotEmpty()) {
                        list += t.res.vertical

                        // A trailing ad entry is appended only when the page holds exactly LIMIT
                        // wallpapers; a shorter page is passed on without one.
                        if (t.res.vertical.size == GlobalConst.LIMIT.toInt()) {
                            val adBean = WallPaperEntity()
                            adBean.isAdFlag = true
                            list.add(adBean)
                        }
                    }

                    // hasMore is false only when the server returned no wallpapers, which ends
                    // paging in the view; any nonempty page, even a short one, keeps paging on.
                    mvpView?.onLoadMoreWallPaper(list.isNotEmpty(), list)
                }

                override fun onError(e: Throwable) {
                    isLoadingMore = false
                    LogUtils.e("Recommend loadMoreData onError:$e")
                    mvpView?.onLoadMoreFail()
                }

            }
            request(params, true, observer)
            currentObserver = observer
        }
    }

    /**
     * Disposing on detach means the latest observer receives no further events after the view is
     * gone.
     */
    override fun onDetachMvpView() {
        super.onDetachMvpView()
        currentObserver?.dispose()
    }

    /**
     * The fragment calls this when it becomes invisible; the busy flags stay set afterwards, so
     * loadData and loadMore do nothing until reloadIfNull clears them.
     */
    fun stopRequest() {
        currentObserver?.dispose()
    }

    fun reloadIfNull() {
        // Flags are reset because a disposed request never clears them. The first page is reloaded
        // only when the view holds no rows; a disposed next page is asked for again.
        val stoppedMore = isLoadingMore
        isLoading = false
        isLoadingMore = false
        LogUtils.i("reloadIfNull-->${mvpView.currentSkip}")
        // Example: 0 wallpapers shown reloads the first page; 30 shown with a stopped next page
        // calls loadMore with skip 30; 30 shown and nothing stopped starts no request.
        if (mvpView.currentSkip <= 0) {
            loadData()
        } else if (stoppedMore) {
            loadMore()
        }
    }

}
