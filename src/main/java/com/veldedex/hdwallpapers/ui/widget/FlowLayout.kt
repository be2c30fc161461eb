/*
 * Measures every child with its margins, then uses one pass, flow, both to total the height in
 * onMeasure and to place the children in onLayout, so the two agree on where rows break. The width
 * taken is always the size the parent offers. The height is the rows' total, resolved against the
 * spec. Children carry MarginLayoutParams, which the generateLayoutParams overrides supply.
 */
package com.veldedex.hdwallpapers.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

/**
 * Lays its children out left to right, starting a new row when the next one does not fit.
 */
class FlowLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewGroup(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (i in 0 until childCount) {
            // Nothing is counted as already used, so each child is measured against the full width
            // spec.
            measureChildWithMargins(getChildAt(i), widthMeasureSpec, 0, heightMeasureSpec, 0)
        }
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // resolveSize lets an EXACTLY spec replace the content height and an AT_MOST spec cap it.
        setMeasuredDimension(width, resolveSize(flow(width, false), heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        flow(r - l, true)
    }

    /**
     * Walks the rows for this width, placing the children when layout is set; returns the height they take.
     */
    private fun flow(width: Int, layout: Boolean): Int {
        val maxWidth = width - paddingLeft - paddingRight
        var x = 0
        var y = 0
        var rowHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val lp = child.layoutParams as MarginLayoutParams
            val w = child.measuredWidth + lp.leftMargin + lp.rightMargin
            // x > 0 stops a child wider than the row from leaving an empty row; it starts a row
            // and overflows it. Example: maxWidth 300 and widths 120, 120, 120. The third would
            // start at x 240 and end at 360 > 300, so it opens row two at y equal to the first
            // row's height.
            if (x > 0 && x + w > maxWidth) {
                x = 0
                y += rowHeight
                rowHeight = 0
            }
            if (layout) {
                val left = paddingLeft + x + lp.leftMargin
                val top = paddingTop + y + lp.topMargin
                child.layout(left, top, left + child.measuredWidth, top + child.measuredHeight)
            }
            x += w
            rowHeight = maxOf(rowHeight, child.measuredHeight + lp.topMargin + lp.bottomMargin)
        }
        // Only breaks add to y, so the last row's height is added here.
        return y + rowHeight + paddingTop + paddingBottom
    }

    override fun generateLayoutParams(attrs: AttributeSet?): LayoutParams = MarginLayoutParams(context, attrs)

    override fun generateDefaultLayoutParams(): LayoutParams =
        MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

    override fun checkLayoutParams(p: LayoutParams?): Boolean = p is MarginLayoutParams

    override fun generateLayoutParams(p: LayoutParams?): LayoutParams = MarginLayoutParams(p)
}
