// Plain stand-in for Umeng analytics (an analytics service is not rebuilt here): does nothing.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String appkey, String channel) {
    }
}
