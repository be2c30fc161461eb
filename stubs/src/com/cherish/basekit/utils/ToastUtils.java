// Stand-in for BaseKit's ToastUtils: toasts on the application context.
package com.cherish.basekit.utils;

import android.widget.Toast;

import com.cherish.basekit.BaseKit;

public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShort(CharSequence text) {
        Toast.makeText(BaseKit.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        Toast.makeText(BaseKit.getContext(), text, Toast.LENGTH_LONG).show();
    }
}
