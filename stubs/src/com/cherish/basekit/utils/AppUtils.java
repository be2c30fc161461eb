// Stand-in for BaseKit's AppUtils: content URIs from the app's FileProvider (authority: package + ".fileprovider").
package com.cherish.basekit.utils;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public final class AppUtils {
    private AppUtils() {
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
