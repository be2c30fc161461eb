// Stand-in for BaseKit's ImageHelper: hands each load to the loader given to BaseKit.
package com.cherish.basekit.loader;

import android.widget.ImageView;

import com.cherish.basekit.BaseKit;

public final class ImageHelper {
    private static final ImageHelper INSTANCE = new ImageHelper();

    public static ImageHelper getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url, LoaderOptions options) {
        BaseKit.getImageLoader().loadImage(view, url, options);
    }
}
