// Stand-in for the start-up agreement SDK's StartManager: shows the user agreement; confirming calls onConfirm,
// declining closes the screen.
package com.ark.commons.type.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.ark.commons.type.agreement.AgreementInterface;
import com.ark.dict.ConfigMapLoader;

public final class StartManager {
    public static void setDefaultConfig(Context context) {
        ConfigMapLoader.getInstance().getData().put("app_name",
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
    }

    public void startApp(Activity activity, AgreementInterface.AgreementCallback callback) {
        String app = ConfigMapLoader.getInstance().getData().get("app_name");
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用" + app + "。请阅读并同意用户协议与隐私政策后开始使用。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("不同意", (dialog, which) -> activity.finish())
                .show();
    }
}
