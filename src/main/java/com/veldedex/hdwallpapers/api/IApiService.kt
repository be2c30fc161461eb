/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable of the
 * BaseResult wrapper. Each Domain-Name header carries one of the keys passed to putDomain in App,
 * so category, wallpaper and hot-keyword requests use the default key while search uses the search
 * key.
 */
package com.veldedex.hdwallpapers.api

import com.veldedex.hdwallpapers.constant.UrlConst
import com.veldedex.hdwallpapers.entity.BaseResult
import com.veldedex.hdwallpapers.entity.CategoryList
import com.veldedex.hdwallpapers.entity.HotSearchList
import com.veldedex.hdwallpapers.entity.VerticalList
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Paths with a leading slash resolve from the host root and the first one resolves relative to the
 * base URL; with a base URL ending in a bare slash, both reach the same path.
 */
interface IApiService {
    /**
     * 获取壁纸分类
     */
    @GET("v1/lightwp/category")
    @Headers("Domain-Name: " + UrlConst.DefaultKey)
    fun getCategory(): Observable<BaseResult<CategoryList>>

    /**
     * 获取壁纸
     */
    @GET("/v1/lightwp/vertical")
    @Headers("Domain-Name: " + UrlConst.DefaultKey)
    fun getWallpapers(@QueryMap params: Map<String, String>): Observable<BaseResult<VerticalList<WallPaperEntity>>>

    /**
     * 获取某一分类的壁纸
     */
    @GET("/v1/vertical/category/{cid}/vertical")
    @Headers("Domain-Name: " + UrlConst.DefaultKey)
    fun getWallpapers(@Path("cid") cid: String, @QueryMap params: Map<String, String>): Observable<BaseResult<VerticalList<WallPaperEntity>>>

    /**
     * 获取热搜标签
     */
    @GET("/v1/push/keyword")
    @Headers("Domain-Name: " + UrlConst.DefaultKey)
    fun getHotTag(): Observable<BaseResult<HotSearchList>>

    /**
     * 搜索壁纸
     */
    @GET("/v1/search/vertical/resource/{key}")
    @Headers("Domain-Name: " + UrlConst.SearchKey)
    fun searchWallpaper(@Path("key") key:String, @QueryMap params: Map<String, String>): Observable<BaseResult<VerticalList<WallPaperEntity>>>
}
