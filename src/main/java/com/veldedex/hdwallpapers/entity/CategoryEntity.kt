/*
 * One wallpaper category as parsed by Gson; each property's SerializedName gives its JSON key, so
 * renaming a property leaves parsing unchanged.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class CategoryEntity(
    @SerializedName("ename")
    val ename: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("cover")
    val cover: String,
    @SerializedName("sn")
    val sn: Int,
    @SerializedName("nimgs")
    val nimgs: Int,
    @SerializedName("type")
    val type: Int,
    @SerializedName("id")
    val id: String,
    @SerializedName("desc")
    val desc: String
)
