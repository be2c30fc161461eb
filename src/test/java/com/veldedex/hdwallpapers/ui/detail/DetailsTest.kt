/*
 * Drives DetailsActivity over the five newest wallpapers from the test server: paging, the
 * favourite heart, download, share and set-wallpaper. open passes the list and a start position as
 * the extras wallpaper_list and wallpaper_pos. file gives the path under external storage where a
 * wallpaper is saved, named by its idStr. Robolectric only records that FileDownloader's service
 * was started, so runDownloads creates and runs it by hand. waitForToast keeps doing so while the
 * main looper runs, until the expected toast appears.
 */
package com.veldedex.hdwallpapers.ui.detail

import android.Manifest
import android.app.WallpaperManager
import android.content.Intent
import android.os.Environment
import android.provider.MediaStore
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.greendao.DaoUtils
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import kotlinx.android.synthetic.main.activity_details.*
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DetailsTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var wallpapers: ArrayList<WallPaperEntity>

    @Before
    fun setUp() {
        useApiStandIn()
        // MainActivity sets the downloader up before any details screen opens.
        FileDownloader.setup(app)
        // Robolectric's media provider refuses the file path (_data) as for targets from Android 11 on; the app
        // targets 28 and writes to shared storage, where it is accepted: record the inserts instead.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, null)
        // The tests open positions 0 to 4 of this list.
        wallpapers = ArrayList(api().getWallpapers(mapOf("order" to "new", "skip" to "0", "limit" to "5")).blockingFirst().res.vertical)
    }

    private fun open(position: Int) = Robolectric.buildActivity(DetailsActivity::class.java,
        Intent(app, DetailsActivity::class.java).putExtra("wallpaper_list", wallpapers).putExtra("wallpaper_pos", position)).setup().get()

    private fun file(wallpaper: WallPaperEntity) =
        File(Environment.getExternalStorageDirectory(), "veldedex/hdwallpapers/profile_hd_wallpaper_${wallpaper.idStr}.jpg")

    /** Runs the download service that FileDownloader started (Robolectric only records the start). */
    private fun runDownloads() {
        // Returns when nothing was started, so it can be called on every poll.
        val started = shadowOf(app).nextStartedService ?: return
        // The service is created and handed the recorded intent once, as the system would do on a
        // start.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService::class.java, started).create().startCommand(0, 1)
    }

    private fun waitForToast(text: String) = waitUntil {
        runDownloads()
        ShadowToast.getTextOfLatestToast() == text
    }

    @Test
    fun pagesOneWallpaperAtATimeFromTheTappedOneAndBackCloses() {
        val screen = open(3)
        val pager = screen.rvDetails
        val layout = pager.layoutManager as LinearLayoutManager
        assertEquals(LinearLayoutManager.HORIZONTAL, layout.orientation)
        // A horizontal layout with a PagerSnapHelper as fling listener shows one page per swipe,
        // each as wide as the list.
        assertTrue(pager.onFlingListener is PagerSnapHelper)
        assertEquals(3, layout.findFirstVisibleItemPosition())
        assertEquals(pager.width, layout.findViewByPosition(3)!!.width)
        screen.btnBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theHeartStoresOrRemovesTheWallpaperOnScreenByIdStr() {
        val screen = open(1)
        assertFalse(screen.cbFavorite.isSelected)
        screen.cbFavorite.performClick()
        assertTrue(screen.cbFavorite.isSelected)
        assertEquals(1, DaoUtils.getWallPaperManager().findByIdStr(wallpapers[1].idStr).size)

        screen.rvDetails.smoothScrollToPosition(2)
        // Moving to another wallpaper sets the heart to that wallpaper's stored state; scrollState
        // 0 is SCROLL_STATE_IDLE.
        waitUntil { screen.rvDetails.scrollState == 0 && !screen.cbFavorite.isSelected }
        screen.rvDetails.smoothScrollToPosition(1)
        waitUntil { screen.rvDetails.scrollState == 0 && screen.cbFavorite.isSelected }

        // Another copy of the same wallpaper (no database key) is found and removed by its idStr.
        val again = open(1)
        assertTrue(again.cbFavorite.isSelected)
        again.cbFavorite.performClick()
        assertTrue(DaoUtils.getWallPaperManager().findByIdStr(wallpapers[1].idStr).isEmpty())
    }

    @Test
    fun downloadSavesTheWallpaperOnceAndAddsItToTheGallery() {
        val screen = open(0)
        screen.btnDownload.performClick()
        // Without the storage permission nothing downloads: after settle, neither a service start
        // nor the file appears.
        settle()
        assertNull(shadowOf(app).nextStartedService)
        assertFalse(file(wallpapers[0]).exists())

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        screen.btnDownload.performClick()
        waitForToast("保存成功")
        assertTrue(file(wallpapers[0]).isFile)
        // The saved image is registered in MediaStore. The shadow resolver records the insert
        // because setUp registered a null provider for that authority.
        val entry = shadowOf(app.contentResolver).insertStatements.last()
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, entry.uri)
        assertEquals(file(wallpapers[0]).name, entry.contentValues.getAsString(MediaStore.Images.ImageColumns.DISPLAY_NAME))
        assertEquals("image/jpeg", entry.contentValues.getAsString(MediaStore.Images.ImageColumns.MIME_TYPE))
        assertEquals(1080, entry.contentValues.getAsInteger(MediaStore.Images.ImageColumns.WIDTH))

        // Tapping again with the file present shows its toast at once, with no looper run or
        // download.
        screen.btnDownload.performClick()
        assertEquals("壁纸已经存在", ShadowToast.getTextOfLatestToast())

        // A wp path the server lacks makes the download fail, and no partial file may be left
        // behind.
        wallpapers[3].wp = apiServer.url() + "image/missing/wp.jpg"
        open(3).btnDownload.performClick()
        waitForToast("保存失败")
        assertFalse(file(wallpapers[3]).exists())
    }

    @Test
    fun shareSendsTheFullWallpaperThenSetWallpaperUsesTheSameFile() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = open(2)
        screen.btnShare.performClick()
        // Sharing downloads the file first and then starts a chooser, so the share intent itself
        // is the chooser's EXTRA_INTENT.
        waitUntil {
            runDownloads()
            shadowOf(screen).peekNextStartedActivity() != null
        }
        val share = shadowOf(screen).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM)!!
        // The file goes out through the app's FileProvider as a content URI.
        assertEquals("com.veldedex.hdwallpapers.fileprovider", uri.authority)
        assertTrue(file(wallpapers[2]).isFile)
        // The shared file is the full wallpaper (1080 wide), which saving and setting reuse.
        assertEquals(1080, shadowOf(app.contentResolver).insertStatements.last().contentValues.getAsInteger(MediaStore.Images.ImageColumns.WIDTH))

        screen.btnSetWallpaper.performClick()
        // Waiting for any toast with this prefix lets a failed set report through the next
        // assertion rather than a timeout.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("壁纸设置") == true }
        assertEquals("壁纸设置成功", ShadowToast.getTextOfLatestToast())
        // No service start: the file saved by share is reused and not downloaded again.
        assertNull(shadowOf(app).nextStartedService)
        // The shadow WallpaperManager keeps the bitmap that was set for the system (home)
        // wallpaper.
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM))
    }

    @Test
    fun setWallpaperDownloadsTheWallpaperWhenMissing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // No file exists yet for position 4, so set-wallpaper must download it before setting it.
        open(4).btnSetWallpaper.performClick()
        waitForToast("壁纸设置成功")
        assertTrue(file(wallpapers[4]).isFile)
    }
}
