package com.veldedex.hdwallpapers

import android.os.Looper
import com.cherish.nethelper.RetrofitHelper
import com.veldedex.hdwallpapers.constant.UrlConst
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import wallpaperapi.WallpaperApiServer

/** The API stand-in, started once per test JVM. */
val apiServer: WallpaperApiServer by lazy { WallpaperApiServer.start() }

/** Points both API domains at the stand-in, through the same builder App uses. */
fun useApiStandIn() {
    val url = apiServer.url()
    RetrofitHelper.getBuilder().setBaseUrl(url).setDebugMode(false)
        .putDomain(UrlConst.DefaultKey, url).putDomain(UrlConst.SearchKey, url).build()
}

/** Runs the main looper until the condition holds (network answers arrive on other threads). */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}
