/*
 * Fetches the category list through Retrofit and RxJava and hands it to the view. isLoading blocks
 * a second request while one is running: it is set when the request is subscribed and cleared on
 * completion or error. Disposing the request gives neither callback, so the flag stays true until
 * reloadIfNull clears it.
 */
package com.veldedex.hdwallpapers.ui.navigation.category

import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.cherish.basekit.utils.LogUtils
import com.cherish.nethelper.DefaultScheduler
import com.cherish.nethelper.RetrofitHelper
import com.veldedex.hdwallpapers.api.IApiService
import com.veldedex.hdwallpapers.entity.BaseResult
import com.veldedex.hdwallpapers.entity.CategoryList
import io.reactivex.observers.DisposableObserver

class CategoryPresenter : MvpPresenter<ICategoryView>() {

    /**
     * Only the most recent request is kept, so stopRequest and detach cancel that one alone.
     */
    private var requestObserver: DisposableObserver<BaseResult<CategoryList>>? = null

    private var isLoading = false

    fun loadData() {
        if (!isLoading) {
            // Callbacks run wherever DefaultScheduler's transformer delivers them.
            val observer = object : DisposableObserver<BaseResult<CategoryList>>() {
                override fun onComplete() {
                    isLoading = false
                }

                override fun onNext(t: BaseResult<CategoryList>) {
                    LogUtils.d("Category loadData onNext:msg->${t.msg},code->${t.code},res category size->${t.res.category.size}")
                    // Safe call, since the view may already be detached when the response arrives.
                    mvpView?.onFetchCategoryList(t.res.category)
                }

                override fun onError(e: Throwable) {
                    isLoading = false
                    LogUtils.e("Category loadData onError:$e")
                }
            }

            RetrofitHelper.getInstance().createService(IApiService::class.java)
                    .getCategory()
                    .compose(DefaultScheduler.getDefaultTransformer())
                    .doOnSubscribe {
                        // Runs at subscription, before any result or error can clear the flag.
                        isLoading = true
                    }
                    .subscribe(observer)

            requestObserver = observer
        }
    }


    override fun onDetachMvpView() {
        super.onDetachMvpView()
        requestObserver?.dispose()
    }

    fun stopRequest() {
        requestObserver?.dispose()
    }

    /**
     * Clears the flag first, because a request cancelled by stopRequest never resets it. The fetch
     * is then repeated only when the view shows no categories: a count of 0 reloads, a count of 12
     * does nothing.
     */
    fun reloadIfNull() {
        isLoading = false
        LogUtils.i("reloadIfNull-->${mvpView.getCategorySize()}")
        if (mvpView.getCategorySize() <= 0) {
            loadData()
        }
    }
}
