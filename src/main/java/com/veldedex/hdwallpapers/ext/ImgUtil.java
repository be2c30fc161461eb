/*
 * Resizes a bitmap to an exact width and height through Bitmap.createScaledBitmap; filter smooths
 * the result.
 */
package com.veldedex.hdwallpapers.ext;

import android.graphics.Bitmap;

public class ImgUtil {
    private ImgUtil() {
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }
}
