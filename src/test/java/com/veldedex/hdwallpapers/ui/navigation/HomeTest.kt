package com.veldedex.hdwallpapers.ui.navigation

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import com.veldedex.hdwallpapers.ui.navigation.home.NavHomeFragment
import com.veldedex.hdwallpapers.ui.navigation.profile.NavProfileFragment
import com.veldedex.hdwallpapers.ui.tab.recommend.TabFragmentRecommend
import com.veldedex.hdwallpapers.ui.search.SearchActivity
import com.veldedex.hdwallpapers.ui.view.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        useApiStandIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Tab index and list id must belong together, as the first test pairs them: 0 with rvRcmd, 1
     * with rvNew and 2 with rvHot.
     */
    private fun showPage(index: Int, listId: Int): RecyclerView {
        main.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
        // A tab's list may not be in the view hierarchy until its tab is picked, so a missing view
        // counts here as not shown rather than failing.
        waitUntil { main.findViewById<View>(listId)?.isShown == true }
        val list = main.findViewById<RecyclerView>(listId)
        // itemCount can count an empty-view row, so this wait alone does not prove that wallpapers
        // arrived; the tests check items afterwards.
        waitUntil { list.adapter!!.itemCount > 0 }
        return list
    }

    /**
     * This is the adapter's backing list, ad rows included; the cast throws if the list holds
     * another adapter type.
     */
    private val RecyclerView.items get() = (adapter as SimpleImageAdapter).data

    /** Scrolls to the end and waits for the second page (the first page, its ad row, 30 more and theirs). */
    private fun RecyclerView.withSecondPage() = apply {
        scrollToEnd()
        waitUntil { items.size == 62 }
    }

    @Test
    fun eachPageLoadsItsPagesEachThenAnAdRow() {
        // Each triple gives the tab index, the tab's list id, and the order value whose wallpapers
        // page() gives for comparison.
        for ((index, listId, order) in listOf(Triple(0, R.id.rvRcmd, "mixin"), Triple(1, R.id.rvNew, "new"), Triple(2, R.id.rvHot, "hot"))) {
            val list = showPage(index, listId).withSecondPage()
            // The second page follows the 30 wallpapers shown: the ad row is no skipped wallpaper.
            assertEquals(page(order, 0) + page(order, 30), list.items.filterNot { it.isAdFlag }.map { it.idStr })
            // Rows 0 to 29 are the first page and row 30 is its ad row; rows 31 to 60 are the
            // second page and row 61 is the second ad row.
            assertTrue(list.items[30].isAdFlag && list.items[61].isAdFlag)
        }
    }

    @Test
    fun scrollingToTheEndLoadsMoreAfterTheWallpapersShownUntilAnEmptyPage() {
        val list = showPage(1, R.id.rvNew)
        // A page that failed is asked for again on a later scroll to the end.
        list.failNextPage()
        // The failed request leaves the list at 31 rows, so the scroll is repeated until the
        // second page and its ad row bring it to 62.
        list.scrollAgainUntil { list.items.size == 62 }
        // Indices 31 to 60 are the 30 rows between the two ad rows.
        assertEquals(page("new", 30), list.items.subList(31, 61).map { it.idStr })
        list.scrollToEnd()
        // 62 plus 10: the third page brings 10 wallpapers and no ad row after them.
        waitUntil { list.items.size == 72 }
        assertEquals(page("new", 60), list.items.takeLast(10).map { it.idStr })
        list.scrollToEnd()
        // An empty page adds nothing, so once pending work has settled the list is expected to
        // stay at 72.
        settle()
        assertEquals(72, list.items.size)
    }

    @Test
    fun pullToRefreshReloadsTheFirstPageAndKeepsItWhenTheServerIsDown() {
        val list = showPage(2, R.id.rvHot).withSecondPage()
        list.scrollToPosition(0)
        // The refresh gesture is only tried once the list is back at its top.
        waitUntil { !list.canScrollVertically(-1) }
        val refreshLayout = list.parent.parent as View
        refreshLayout.pullDown()
        // The refresh replaces the 62 rows with the first page and its ad row, 31 rows in all.
        waitUntil { list.items.size == 31 }
        useDeadServer()
        refreshLayout.pullDown()
        // With no server answering, the refresh is expected to end with the 31 rows kept rather
        // than cleared.
        waitUntil { !refreshLayout.refreshing }
        assertEquals(31, list.items.size)
    }

    @Test
    fun aNextPageStoppedByLeavingTheTabIsAskedForAgainOnReturn() {
        val list = showPage(2, R.id.rvHot)
        // A server that takes the request and never answers keeps the next page waiting.
        ServerSocket(0).use { silent ->
            useApiAt("http://127.0.0.1:${silent.localPort}/")
            // This scroll sends the next-page request to the silent socket, where it is left
            // unanswered.
            list.scrollToEnd()
            settle()
            useApiStandIn()
            main.findViewById<View>(R.id.rbCategory).performClick()
            main.findViewById<View>(R.id.rbHome).performClick()
            // 62 rows show that the stopped second page was asked for again when the home tab came
            // back.
            waitUntil { list.items.size == 62 }
        }
    }

    @Test
    fun aRecreatedMainScreenTakesBackItsTabs() {
        // Uses its own controller, since recreate() is called on the controller rather than on the
        // activity.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<View>(R.id.rbProfile).performClick()
        // Runs the fragment work queued by the click before the activity is recreated.
        shadowOf(Looper.getMainLooper()).idle()
        val fragments = controller.recreate().get().supportFragmentManager.fragments
        assertEquals(listOf(NavHomeFragment::class.java, NavProfileFragment::class.java), fragments.map { it.javaClass })
        assertEquals(listOf(false, true), fragments.map { it.isVisible })
    }

    @Test
    fun aCancelledRequestBlocksItsKindUntilALaterShowingReloadsTheEmptyList() {
        useDeadServer()
        // The activity is rebuilt after useDeadServer, so the first recommend page fails and the
        // list stays empty.
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rvRcmd)
        settle()
        assertEquals(0, list.items.size)
        useApiStandIn()
        val home = main.supportFragmentManager.fragments.first { it is NavHomeFragment }
        val presenter = (home.childFragmentManager.fragments.first { it is TabFragmentRecommend } as TabFragmentRecommend).mvpPresenter
        presenter.loadData()
        presenter.stopRequest()
        presenter.loadData()
        settle()
        assertEquals(0, list.items.size)
        main.findViewById<View>(R.id.rbCategory).performClick()
        main.findViewById<View>(R.id.rbHome).performClick()
        // Leaving home and coming back is expected to reload the empty list with one page and its
        // ad row.
        waitUntil { list.items.size == 31 }
    }

    @Test
    fun tappingAWallpaperOpensDetailsWithoutAdRows() {
        val list = showPage(0, R.id.rvRcmd).withSecondPage()
        // Row 33 is the third wallpaper of the second page, which follows the first page and the
        // ad row at 30.
        list.tap(33)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, intent.component!!.className)
        val wallpapers = intent.wallpapers()
        assertEquals(60, wallpapers.size)
        assertTrue(wallpapers.none { it.isAdFlag })
        // wallpaper_pos indexes the 60-wallpaper list, so row 33 should map to 32, one less for
        // the ad row above it.
        assertEquals(list.items[33].idStr, wallpapers[intent.getIntExtra("wallpaper_pos", -1)].idStr)
    }

    @Test
    fun theSearchIconOpensSearch() {
        main.findViewById<View>(R.id.ivSearch).performClick()
        assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
