package com.veldedex.hdwallpapers.ui.result

import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import kotlinx.android.synthetic.main.activity_result.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchResultTest {
    @Before
    fun setUp() = useApiStandIn()

    private fun open(key: String) = Robolectric.buildActivity(SearchResultActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), SearchResultActivity::class.java).putExtra("key", key)).setup().get()

    /**
     * Asks for pages of 30 in hot order, the way the screen is expected to ask for them.
     */
    private fun found(key: String, skip: Int) = api().searchWallpaper(key, mapOf("order" to "hot", "skip" to "$skip", "limit" to "30"))
        .blockingFirst().res.vertical.map { it.idStr }

    @Test
    fun resultsPageFromTheSearchHostAndATapOpensDetails() {
        val screen = open("高清")
        assertEquals("高清", screen.tvTitle.text)
        val items = (screen.rvResult.adapter as SimpleImageAdapter).data
        waitUntil { items.size == 31 }
        assertEquals(found("高清", 0), items.take(30).map { it.idStr })
        assertTrue(items[30].isAdFlag)
        // A page that failed is asked for again; the next one follows the 30 wallpapers shown.
        screen.rvResult.failNextPage()
        screen.rvResult.scrollAgainUntil { items.size > 31 }
        // Everything after the first ad row is expected to be exactly the second page, with no ad
        // row after it.
        assertEquals(found("高清", 30), items.drop(31).map { it.idStr })

        screen.rvResult.tap(32)
        val intent = shadowOf(screen).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        // In the list that details receives, wallpaper_pos must point at the wallpaper of tapped
        // row 32.
        assertEquals(items[32].idStr, intent.wallpapers()[intent.getIntExtra("wallpaper_pos", -1)].idStr)
        screen.btnBack.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun nothingFoundShowsTheEmptyView() {
        val screen = open("无此壁纸")
        settle()
        // One row with no data: the empty view counts as the adapter's single item.
        assertEquals(1, screen.rvResult.adapter!!.itemCount)
        assertTrue(screen.rvResult.getChildAt(0).isShown)
        assertEquals(0, (screen.rvResult.adapter as SimpleImageAdapter).data.size)
    }
}
