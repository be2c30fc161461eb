/*
 * Fetches hot-ordered wallpaper pages for a search key and hands them to the view. The first page
 * comes through searchWallpaper and later pages through loadMoreWallpaper, which takes its offset
 * from the view. Both build the query map, return early while a fetch is running, and pass an
 * observer to request. request makes the call and sets or clears the shared isLoadingMore flag as
 * the stream starts and ends. Each page that fills the limit gets an ad placeholder entity
 * appended before reaching the view, and the latest observer is kept so that detaching the view
 * disposes it.
 */
package com.veldedex.hdwallpapers.ui.result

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

class ResultPresenter : MvpPresenter<ResultView>() {
    /**
     * Set on subscribe and cleared on complete or error in request; while it is true, neither
     * searchWallpaper nor loadMoreWallpaper starts another fetch.
     */
    private var isLoadingMore = false

    /**
     * Only the most recently started observer is held, so only that one is disposed in
     * onDetachMvpView.
     */
    private var lastObserver:DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>? = null

    fun searchWallpaper(key:String){
        val params = HashMap<String, String>()
        params["order"] = "hot"
        params["limit"] = GlobalConst.LIMIT
        // A search always asks for offset 0; later pages come from loadMoreWallpaper.
        params["skip"] = "0"

        if(isLoadingMore){
            return
        }

        val observer = object :DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>(){
            override fun onComplete() {

            }

            override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                LogUtils.d("Result loadData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")

                val result = arrayListOf<WallPaperEntity>()
                if (t.res.vertical.isNotEmpty()){
                    result.addAll(t.res.vertical)
                    // A full page gets an ad placeholder appended
                    if (t.res.vertical.size == Integer.parseInt(GlobalConst.LIMIT)){
                        val adEntity = WallPaperEntity().apply {
                            isAdFlag = true
                        }
                        // With LIMIT parsing to N, a page of N items reaches the view as N+1
                        // entries with the placeholder last, and getCurrentSkip later leaves that
                        // extra entry out again.
                        result.add(adEntity)
                    }
                }
                mvpView?.onSearchResult(result)
            }

            override fun onError(e: Throwable) {
                // A failed search is only logged; the view gets no callback.
                LogUtils.e("Result loadData onError:$e")
            }
        }
        request(key, params, observer)
        lastObserver = observer
    }

    fun loadMoreWallpaper(key:String){
        val params = HashMap<String, String>()
        params["order"] = "hot"
        params["limit"] = GlobalConst.LIMIT
        // The offset is the number of wallpapers already shown, not counting ad placeholders, read
        // back from the view.
        params["skip"] = mvpView!!.getCurrentSkip().toString()

        if(isLoadingMore){
            return
        }

        val observer = object :DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>(){
            override fun onComplete() {

            }

            override fun onNext(t: BaseResult<VerticalList<WallPaperEntity>>) {
                LogUtils.d("Result loadMoreData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.vertical.size}")

                val result = arrayListOf<WallPaperEntity>()
                if (t.res.vertical.isNotEmpty()){
                    result.addAll(t.res.vertical)
                    // A full page gets an ad placeholder appended
                    if (t.res.vertical.size == Integer.parseInt(GlobalConst.LIMIT)){
                        val adEntity = WallPaperEntity().apply {
                            isAdFlag = true
                        }
                        result.add(adEntity)
                    }
                }
                // hasMore only says whether this page had items, so a short non-empty page still
                // reports more; the next load then comes back empty and ends paging.
                mvpView?.onMoreResult(t.res.vertical.isNotEmpty(), result)
            }

            override fun onError(e: Throwable) {
                LogUtils.e("Result loadMoreData onError:$e")
                // Moves the adapter out of its loading state into the failed one.
                mvpView?.onLoadMoreFail()
            }
        }
        request(key,params, observer)
        lastObserver = observer
    }

    override fun onDetachMvpView() {
        super.onDetachMvpView()
        // Disposing keeps late results from being delivered after the view has gone.
        lastObserver?.dispose()
    }

    fun request(
        key: String,
        params:Map<String, String>,
        disposableObserver: DisposableObserver<BaseResult<VerticalList<WallPaperEntity>>>) {

        // The same service call serves the first and later pages; only the skip value in params
        // differs.
        RetrofitHelper.getInstance().createService(IApiService::class.java)
            .searchWallpaper(key, params)
            .compose(DefaultScheduler.getDefaultTransformer())
            .doOnSubscribe {
                isLoadingMore = true
            }
            .doOnComplete {
                isLoadingMore = false
            }
            .doOnError {
                isLoadingMore = false
            }
            .subscribe(disposableObserver)
    }
}
