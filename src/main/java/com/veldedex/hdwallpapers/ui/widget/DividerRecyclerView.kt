/*
 * A plain RecyclerView under its own name; @JvmOverloads supplies the constructors XML inflation
 * calls.
 */
package com.veldedex.hdwallpapers.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class DividerRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs)
