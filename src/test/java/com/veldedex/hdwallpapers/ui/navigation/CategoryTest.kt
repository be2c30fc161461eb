/*
 * Opens MainActivity on the category tab and checks the category grid against the API's category
 * list. Tapping a category opens WallpaperListActivity titled with its name. Its list holds the
 * category's newest wallpapers 30 at a time plus an ad row, and adds the next page when scrolled
 * to the end. Both the search field and its container open SearchActivity.
 */
package com.veldedex.hdwallpapers.ui.navigation

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageTextAdapter
import com.veldedex.hdwallpapers.ui.search.SearchActivity
import com.veldedex.hdwallpapers.ui.view.MainActivity
import com.veldedex.hdwallpapers.ui.view.WallpaperListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryTest {
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        useApiStandIn()
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.rbCategory).performClick()
        // Gives the tab's category request time to arrive and runs what it posts on the main
        // looper.
        settle()
    }

    @Test
    fun tappingACategoryListsOnlyItsWallpapersPageByPage() {
        val grid = main.findViewById<RecyclerView>(R.id.rvCategory)
        val categories = api().getCategory().blockingFirst().res.category
        waitUntil { grid.adapter!!.itemCount == categories.size }
        assertEquals(categories.map { it.name }, (grid.adapter as SimpleImageTextAdapter).data.map { it.name })
        assertEquals(categories[0].name, grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.text).text)

        grid.tap(0)
        // Built from the intent MainActivity started, so the screen receives the tapped category's
        // extras.
        val controller = Robolectric.buildActivity(WallpaperListActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val screen = controller.get()
        assertEquals(categories[0].name, screen.findViewById<TextView>(R.id.tvTitle).text)
        val list = screen.findViewById<RecyclerView>(R.id.rvNew)
        val items = (list.adapter as SimpleImageAdapter).data
        val cid = categories[0].id
        fun page(skip: Int) = api().getWallpapers(cid, mapOf("order" to "new", "skip" to "$skip", "limit" to "30"))
            .blockingFirst().res.vertical.map { it.idStr }
        // 31 is a first page of 30 plus one ad row at index 30, hence take(30) here and drop(31)
        // for the second page.
        waitUntil { items.size == 31 }
        assertEquals(page(0), items.take(30).map { it.idStr })
        list.scrollToEnd()
        // Any growth means the second page arrived, and its wallpapers follow the ad row.
        waitUntil { items.size > 31 }
        assertEquals(page(30), items.drop(31).map { it.idStr })

        // Recreated, the screen takes back its list instead of adding a second one.
        val again = controller.recreate().get()
        assertEquals(1, again.supportFragmentManager.fragments.size)
        again.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun theSearchBoxOpensSearch() {
        // nextStartedActivity removes the intent it returns, so each tap is checked against its
        // own started activity.
        for (id in listOf(R.id.etSearch, R.id.rl_search)) {
            main.findViewById<View>(id).performClick()
            assertEquals(SearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
    }
}
