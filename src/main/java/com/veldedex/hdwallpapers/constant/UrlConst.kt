/*
 * Holds the host roots and the domain keys that App registers and the IApiService headers select;
 * HOST_URL and DefaultValue are equal.
 */
package com.veldedex.hdwallpapers.constant

object UrlConst {
    const val DefaultKey = "default"
    const val DefaultValue = "https://service.picasso.adesk.com/"
    const val HOST_URL = "https://service.picasso.adesk.com/"//请求主机地址
    const val Search_URL = "https://so.picasso.adesk.com/"//搜索主机地址
    const val SearchKey = "search"
    const val SearchValue = "https://so.picasso.adesk.com/"
}
