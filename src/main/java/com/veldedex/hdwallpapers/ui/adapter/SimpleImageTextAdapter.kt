/*
 * Renders categories as cover-and-name tiles: each cover is handed to the kit's ImageHelper
 * singleton with a 300 by 400 resize option, and the category name fills the text view.
 */
package com.veldedex.hdwallpapers.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cherish.basekit.loader.ImageHelper
import com.cherish.basekit.loader.LoaderOptions
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.entity.CategoryEntity

class SimpleImageTextAdapter constructor(data: MutableList<CategoryEntity>):BaseQuickAdapter<CategoryEntity,BaseViewHolder>(R.layout.item_image_text,data){
    override fun convert(helper: BaseViewHolder, item: CategoryEntity) {
        ImageHelper.getInstance().loadImage(helper.getView<ImageView>(R.id.image), item.cover, LoaderOptions.getBuilder().resize(300,400).build())
        helper.setText(R.id.text,item.name)
    }
}
