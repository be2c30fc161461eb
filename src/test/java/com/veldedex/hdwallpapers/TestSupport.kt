package com.veldedex.hdwallpapers

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.cherish.nethelper.RetrofitHelper
import com.veldedex.hdwallpapers.api.IApiService
import com.veldedex.hdwallpapers.constant.UrlConst
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import wallpaperapi.WallpaperApiServer
import java.time.Duration

/** The API stand-in, started once per test JVM. */
val apiServer: WallpaperApiServer by lazy { WallpaperApiServer.start() }

/** Points both API domains at url, through the same builder App uses. */
fun useApiAt(url: String) {
    RetrofitHelper.getBuilder().setBaseUrl(url).setDebugMode(false)
        .putDomain(UrlConst.DefaultKey, url).putDomain(UrlConst.SearchKey, url).build()
}

fun useApiStandIn() = useApiAt(apiServer.url())

/** Runs the main looper, its clock included, until the condition holds (answers arrive on other threads). */
fun waitUntil(condition: () -> Boolean) {
    repeat(1000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        if (condition()) return
        Thread.sleep(10)
    }
    fail("condition not met")
}

/** The app's own API interface, answered by the stand-in (for what a page should hold). */
fun api(): IApiService = RetrofitHelper.getInstance().createService(IApiService::class.java)

fun page(order: String, skip: Int): List<String> =
    api().getWallpapers(mapOf("order" to order, "skip" to "$skip", "limit" to "30")).blockingFirst().res.vertical.map { it.idStr }

/** Gives a request that should not be made time to arrive, then runs what it would have posted. */
fun settle() {
    Thread.sleep(300)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Scrolls to a row and taps it, as a user would. */
fun RecyclerView.tap(position: Int) {
    scrollToPosition(position)
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

/** The SwipeRefreshLayout that the SmartRefreshLayout stand-in wraps its content in. */
private val View.swipe get() = (this as ViewGroup).getChildAt(0) as SwipeRefreshLayout

/** Drags down from the top of the view and lets go, as a pull to refresh. */
fun View.pullDown() {
    fun touch(action: Int, y: Float) =
        dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, width / 2f, y, 0))
    touch(MotionEvent.ACTION_DOWN, 10f)
    for (step in 1..10) touch(MotionEvent.ACTION_MOVE, 10f + step * 60)
    touch(MotionEvent.ACTION_UP, 610f)
    // The spinner's animation ends (which calls the listener) as frames are drawn; Robolectric draws none.
    val spinner = (0 until swipe.childCount).map(swipe::getChildAt).first { it.javaClass.simpleName == "CircleImageView" }
    View::class.java.getDeclaredMethod("onAnimationEnd").apply { isAccessible = true }.invoke(spinner)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Points the API at a port where nothing listens, as when the server is down. */
fun useDeadServer() = useApiAt("http://127.0.0.1:9/")

fun RecyclerView.scrollToEnd() = scrollToPosition(adapter!!.itemCount - 1)

/** Scrolls to the end while the server is down, so that the next page fails, then brings the server back. */
fun RecyclerView.failNextPage() {
    useDeadServer()
    scrollToEnd()
    settle()
    useApiStandIn()
}

/** Scrolls to the top and back to the end, as a user asking again, until the condition holds. */
fun RecyclerView.scrollAgainUntil(condition: () -> Boolean) = waitUntil {
    scrollToPosition(0)
    shadowOf(Looper.getMainLooper()).idle()
    scrollToEnd()
    condition()
}

/** Whether the pull-to-refresh spinner of this refresh layout still turns. */
val View.refreshing get() = swipe.isRefreshing

@Suppress("UNCHECKED_CAST")
fun Intent.wallpapers() = getSerializableExtra("wallpaper_list") as ArrayList<WallPaperEntity>
