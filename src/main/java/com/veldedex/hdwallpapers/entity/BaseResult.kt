/*
 * Reply envelope that every IApiService call returns, with a status code, a message and a typed
 * payload in res.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class BaseResult<T>(
    @SerializedName("msg")
    val msg: String,
    @SerializedName("res")
    val res: T,
    @SerializedName("code")
    val code: Int
)
