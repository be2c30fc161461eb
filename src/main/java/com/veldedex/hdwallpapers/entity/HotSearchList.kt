/*
 * Payload of the hot keyword request, with groups under the keyword key.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class HotSearchList(
    @SerializedName("keyword")
    val keyword: List<Keyword>
)
