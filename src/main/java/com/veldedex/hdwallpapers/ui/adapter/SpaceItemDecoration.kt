package com.veldedex.hdwallpapers.ui.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves space pixels between items: half on each side across the list, a whole one after each item along it.
 */
class SpaceItemDecoration(private val space: Int, private val orientation: Int = RecyclerView.VERTICAL) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(space / 2, 0, space / 2, space)
        } else {
            outRect.set(0, space / 2, space, space / 2)
        }
    }
}
