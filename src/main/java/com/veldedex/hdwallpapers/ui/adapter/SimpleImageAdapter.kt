/*
 * Fills a wallpaper grid that mixes image rows with ad rows: a multi-type delegate picks each
 * entity's layout from its ad flag, and convert binds only the plain image rows, loading each
 * thumbnail through Glide at a fixed size.
 */
package com.veldedex.hdwallpapers.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

class SimpleImageAdapter constructor(data: List<WallPaperEntity>):BaseQuickAdapter<WallPaperEntity,BaseViewHolder>(R.layout.item_image,data){
    init {
        // Ad entries use their own layout type.
        multiTypeDelegate = object : MultiTypeDelegate<WallPaperEntity>(){
            override fun getItemType(t: WallPaperEntity?): Int {
                // A null entry falls back to the plain image type TYPE_DATA; only entries with
                // isAdFlag set get TYPE_AD.
                return if (t!=null && t.isAdFlag) GlobalConst.TYPE_AD else GlobalConst.TYPE_DATA
            }
        }
        // Each type that getItemType can return needs a layout registered here before any rows are
        // created.
        multiTypeDelegate.registerItemType(GlobalConst.TYPE_DATA, R.layout.item_image)
        multiTypeDelegate.registerItemType(GlobalConst.TYPE_AD, R.layout.item_ad_layout)
    }
    override fun convert(helper: BaseViewHolder, item: WallPaperEntity) {
        when(helper.itemViewType){
            GlobalConst.TYPE_DATA-> {
                // Thumbnails are loaded at 210 by 324 pixels whatever the source size; ad rows
                // skip this branch and get no binding in convert.
                val options = RequestOptions().override(210, 324)
                Glide.with(mContext).load(item.thumb).apply(options).into(helper.getView<ImageView>(R.id.image))
            }

        }
    }

}
