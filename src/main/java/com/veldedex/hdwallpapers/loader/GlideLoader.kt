package com.veldedex.hdwallpapers.loader

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.cherish.basekit.loader.ILoader
import com.cherish.basekit.loader.LoaderOptions

/**
 * The image loader handed to BaseKit: loads through Glide, at the size the options give.
 */
class GlideLoader : ILoader {
    override fun loadImage(view: ImageView, url: String?, options: LoaderOptions) {
        var request = Glide.with(view).load(url)
        if (options.width > 0 && options.height > 0) {
            request = request.apply(RequestOptions().override(options.width, options.height))
        }
        request.into(view)
    }
}
