// Stand-in for BaseKit's image loader interface, which the app's GlideLoader implements.
package com.cherish.basekit.loader;

import android.widget.ImageView;

public interface ILoader {
    void loadImage(ImageView view, String url, LoaderOptions options);
}
