/*
 * One hot keyword group: tag strings in items, atime, and the JSON _id mapped to id.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class Keyword(
    @SerializedName("items")
    val items: List<String>,
    @SerializedName("atime")
    val atime: Long,
    @SerializedName("_id")
    val id: String
)
