/*
 * Sets the device wallpaper from an image file path off the main thread: doInBackground hands the
 * context and path to WpWallpaperUtil.setWallpaper, and onPostExecute shows a short toast on the
 * UI thread saying whether that call returned true or false.
 */
package com.veldedex.hdwallpapers.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.Toast;

public class WpSetWallpaperTask extends AsyncTask<Void, Void, Boolean> {

    protected Context mContext;
    protected String mFilePath;

    public WpSetWallpaperTask(Context context, String filePath) {
        this(context, filePath, false);
    }

    public WpSetWallpaperTask(Context context, String filePath, boolean fitToScreen) {
        this.mContext = context;
        this.mFilePath = filePath;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // The boolean returned here is what onPostExecute receives.
        return WpWallpaperUtil.setWallpaper(mContext, mFilePath);
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        if (aBoolean)
            Toast.makeText(mContext, "设置成功", Toast.LENGTH_SHORT).show();
        else
            Toast.makeText(mContext, "设置失败", Toast.LENGTH_SHORT).show();
    }

    protected Bitmap fitBitmapToWallpaper(Bitmap bitmap, int wallpaperWidth, int wallpaperHeight) {
        float imageHeightRatio = bitmap.getHeight() / (float) wallpaperHeight;
        float imageWidthRatio = bitmap.getWidth() / (float) wallpaperWidth;
        // Use the smaller ratio so the scaled bitmap covers the wallpaper in both dimensions
        float shrinkRatio = (imageWidthRatio > imageHeightRatio) ? imageHeightRatio : imageWidthRatio;
        // Only an exact ratio of 1 skips scaling, and then the same bitmap object is returned.
        if (shrinkRatio == 1) {
            return bitmap;
        } else {
            // For example, a 2000x1000 bitmap on a 1000x800 wallpaper gives ratios 2.0 and 1.25,
            // so it is scaled by 1.25 to 1600x800.
            return ImgUtil.getScaledBitmap(bitmap, (int) (bitmap.getWidth() / shrinkRatio),
                    (int) (bitmap.getHeight() / shrinkRatio), true);
        }
    }
}
