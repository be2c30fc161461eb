/*
 * Reports the screen size in pixels. Width and height come from the context's resource display
 * metrics, while getDpiHeight asks the default display for its real metrics.
 */
package com.veldedex.hdwallpapers.ext;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceUtil {
    private DeviceUtil() {
    }

    public static int getDisplayW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The full height of the display, system bars included.
     */
    public static int getDpiHeight(Context context) {
        // getRealMetrics fills the object it is given, so a fresh one is passed in.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
