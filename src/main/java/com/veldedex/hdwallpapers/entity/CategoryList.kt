/*
 * Gson target for the category payload, a list under the category key.
 */
package com.veldedex.hdwallpapers.entity

import com.google.gson.annotations.SerializedName

data class CategoryList(
    @SerializedName("category")
    val category: List<CategoryEntity>
)
