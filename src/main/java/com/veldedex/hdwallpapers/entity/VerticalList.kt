/*
 * Payload of wallpaper list requests, holding items of type T under the vertical key.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class VerticalList<out T>(
    @SerializedName("vertical")
    val vertical: List<@UnsafeVariance T>
)
