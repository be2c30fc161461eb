// Stand-in for BaseKit's LogUtils: logs through android.util.Log while BaseKit is in debug mode.
package com.cherish.basekit.utils;

import android.util.Log;

import com.cherish.basekit.BaseKit;

public final class LogUtils {
    private static final String TAG = "BaseKit";

    private LogUtils() {
    }

    public static void d(String msg) {
        if (BaseKit.isDebug()) Log.d(TAG, msg);
    }

    public static void i(String msg) {
        if (BaseKit.isDebug()) Log.i(TAG, msg);
    }

    public static void e(String msg) {
        if (BaseKit.isDebug()) Log.e(TAG, msg);
    }
}
