/*
 * Supplies one detail row per wallpaper entity to a quick adapter list; on each bind, Glide loads
 * the entity's wp value into the row's image view, replacing whatever a recycled row showed
 * before.
 */
package com.veldedex.hdwallpapers.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.greendao.WallPaperEntity

class DetailImageAdapter constructor(data: List<WallPaperEntity>)
    :BaseQuickAdapter<WallPaperEntity,BaseViewHolder>(R.layout.item_image_detail,data){
    override fun convert(helper: BaseViewHolder, item: WallPaperEntity) {
        Glide.with(mContext).load(item.wp).into(helper.getView<ImageView>(R.id.image))
    }
}
