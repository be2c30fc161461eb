/*
 * Loads pages of wallpapers ordered by "hot" from the API and hands them to an IHot view, adding
 * an ad marker entity after the wallpapers. loadData fetches the first page with skip 0, and
 * loadMore fetches the next one with the view's currentSkip as the offset. Both go through
 * request, which raises the matching busy flag on subscription; the flag blocks a repeat call
 * until onComplete or onError clears it. currentObserver holds only the latest observer, and
 * stopRequest and onDetachMvpView dispose it.
 */
package com.veldedex.hdwallpapers.ui.tab.hot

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

class HotPresenter : MvpPresenter<IHot>() {
    /**
     * Each loadData or loadMore call replaces this, so disposing it cancels only the most recent
     * request.
     */
    private var currentObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>? = null
    /**
     * A disposed observer gets neither onComplete nor onError, so after stopRequest these flags
     * stay true until reloadIfNull clears them.
     */
    private var isLoading = false
    private var isLoadingMore = false

    fun loadData() {
        val map = hashMapOf<String, String>().apply {
            this["order"] = "hot"
            this["limit"] = GlobalConst.LIMIT
            this["skip"] = "0"
        }
        if (isLoading) {
            return
        }
        currentObserver = object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {

            override fun onComplete() {
                isLoading = false
            }

            override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                LogUtils.d("Hot loadData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")
                val list = arrayListOf<WallPaperEntity>()
                // An empty page yields an empty list, so the view's data is replaced with nothing
                // and no ad marker is added.
                t.res.vertical.takeIf { it.isNotEmpty()}?.also {
                    list.addAll(it)

                    //add ad model flag
                    list.add(WallPaperEntity().apply {
                        setIsAdFlag(true)
                    })
                }
                mvpView?.onFetchWallPaper(list)

            }

            override fun onError(e: Throwable) {
                isLoading = false
                LogUtils.e("Hot loadData onError:$e")
                mvpView?.onFetchFail()
            }
        }

        request(map,false,currentObserver!!)


    }

    /**
     * isLoadMore only picks which busy flag to raise, and the flag goes up when the observer
     * subscribes rather than when the response arrives.
     */
    private fun request(map: Map<String,String>,isLoadMore:Boolean,disposableObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>){
        RetrofitHelper.getInstance()
            .createService(IApiService::class.java)
            .getWallpapers(map)
            .compose(DefaultScheduler.getDefaultTransformer())
            .doOnSubscribe {_->
                if(isLoadMore){
                    isLoadingMore = true
                }else{
                    isLoading = true
                }
            }
            .safeSubscribe(disposableObserver)
    }

    fun loadMore() {
        val map = hashMapOf<String, String>().apply {
            this["order"] = "hot"
            this["limit"] = GlobalConst.LIMIT
            // The offset counts only real wallpapers, so a view holding 30 wallpapers and one ad
            // marker asks for skip 30.
            this["skip"] = "${mvpView.currentSkip}"
        }
        if (isLoadingMore) {
            return
        }
        currentObserver = object : DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>() {

            override fun onComplete() {
                isLoadingMore = false
            }

            override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {

                LogUtils.d("Hot loadMoreData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")
                val list = arrayListOf<WallPaperEntity>()
                t.res.vertical.takeIf { it.isNotEmpty()}?.also {
                    list.addAll(it)

                    //add ad model flag only when a full page came back
                    it.takeIf { it.size == GlobalConst.LIMIT.toInt() }?:return@also
                    list.add(WallPaperEntity().apply {
                        setIsAdFlag(true)
                    })
                }
                // hasMore follows the raw page, so an empty page ends paging, while a short
                // non-empty page still lets the adapter ask again.
                mvpView?.onLoadMoreWallPaper(t.res.vertical.isNotEmpty(),list)

            }

            override fun onError(e: Throwable) {
                isLoadingMore = false
                LogUtils.e("Hot loadMoreData onError:$e")
                mvpView?.onLoadMoreFail()
            }
        }

        request(map,true,currentObserver!!)

    }

    /**
     * Disposing the observer keeps its callbacks from reaching a view that is being detached.
     */
    public override fun onDetachMvpView() {
        super.onDetachMvpView()
        currentObserver?.dispose()
    }

    fun stopRequest(){
        currentObserver?.dispose()
    }

    fun reloadIfNull(){
        // Still set, this tells of a next page that stopRequest disposed; it is asked for again.
        val stoppedMore = isLoadingMore
        // Both guards are opened first so that loadData or loadMore below can start a new request.
        isLoading = false
        isLoadingMore=false
        LogUtils.i("reloadIfNull-->${mvpView.currentSkip}")
        // If wallpapers are already shown and no next page was pending, nothing is requested; if
        // none are shown, the first page is fetched again.
        if(mvpView.currentSkip > 0){
            if (stoppedMore) loadMore()
            return
        }
        loadData()
    }
}
