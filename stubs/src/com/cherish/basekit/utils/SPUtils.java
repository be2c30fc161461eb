// Stand-in for BaseKit's SPUtils: one SharedPreferences file of the application.
package com.cherish.basekit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cherish.basekit.BaseKit;

public final class SPUtils {
    private SPUtils() {
    }

    private static SharedPreferences sp() {
        return BaseKit.getContext().getSharedPreferences("basekit", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
