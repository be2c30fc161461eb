/*
 * Lists past search terms as text rows, and each row's delete icon reports a child click to the
 * host.
 */
package com.veldedex.hdwallpapers.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ext.ifNotNull

class SearchHistoryAdapter constructor(data: MutableList<String>):BaseQuickAdapter<String,BaseViewHolder>(R.layout.item_search,data){
    // Shows at most five history entries.
    override fun getItemCount(): Int {
        // For example, eight stored terms show only the first five in list order, while three
        // terms show all three.
        return Math.min(mData.size, 5)
    }
    override fun convert(helper: BaseViewHolder, item: String?) {
        ifNotNull(helper,item) { holder, t ->
            holder.setText(R.id.text,t)
            holder.addOnClickListener(R.id.iv_delete)
        }
    }

}
