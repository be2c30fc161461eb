// Stand-in for BaseKit's LocalShareHelper: shares through the system chooser (the target code is kept, only the
// system share sheet exists here).
package com.cherish.basekit.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class LocalShareHelper {
    private Activity activity;
    private String fileType;
    private int target;
    private Uri imageUri;

    public static LocalShareHelper getBuilder() {
        return new LocalShareHelper();
    }

    public LocalShareHelper from(Activity activity) {
        this.activity = activity;
        return this;
    }

    public LocalShareHelper setFileType(String fileType) {
        this.fileType = fileType;
        return this;
    }

    public LocalShareHelper to(int target) {
        this.target = target;
        return this;
    }

    public LocalShareHelper addImageUri(Uri uri) {
        this.imageUri = uri;
        return this;
    }

    public void launch() {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType(fileType)
                .putExtra(Intent.EXTRA_STREAM, imageUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
