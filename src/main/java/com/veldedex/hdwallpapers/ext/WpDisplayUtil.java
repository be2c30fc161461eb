package com.veldedex.hdwallpapers.ext;

import android.app.WallpaperManager;
import android.content.Context;
import android.os.Build;

public class WpDisplayUtil {
    private static WpDisplayUtil instance;

    private WpDisplayUtil() {
    }

    public static synchronized WpDisplayUtil getInstance(Context context) {
        if (instance == null) {
            instance = new WpDisplayUtil();
        }
        return instance;
    }

    /**
     * True when the wallpaper is in vertical (single screen) mode: the launcher asks for no wider a wallpaper
     * than the display, rather than a scrolling one.
     */
    public boolean isVerticalScreen(Context context) {
        return WallpaperManager.getInstance(context).getDesiredMinimumWidth() <= DeviceUtil.getDisplayW(context);
    }

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isXiaoMi() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
