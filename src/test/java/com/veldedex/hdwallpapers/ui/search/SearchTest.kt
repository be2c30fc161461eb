package com.veldedex.hdwallpapers.ui.search

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.ui.adapter.SearchHistoryAdapter
import com.veldedex.hdwallpapers.ui.result.SearchResultActivity
import kotlinx.android.synthetic.main.activity_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private lateinit var screen: SearchActivity

    @Before
    fun setUp() {
        useApiStandIn()
        screen = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
    }

    /**
     * Reads the shown tags in order; every child of flowLayout is expected to be a TextView.
     */
    private val tags get() = (0 until screen.flowLayout.childCount).map { (screen.flowLayout.getChildAt(it) as TextView).text.toString() }
    /**
     * Takes only as many entries as the adapter shows, which is five in the history test even when
     * more are stored.
     */
    private val history get() = (screen.rvHistory.adapter as SearchHistoryAdapter).data.take(screen.rvHistory.adapter!!.itemCount)

    /** The term the last started result screen searches for. */
    private fun searched() = shadowOf(screen).nextStartedActivity.let {
        assertEquals(SearchResultActivity::class.java.name, it.component!!.className)
        it.getStringExtra("key")
    }

    private fun search(term: String) {
        screen.etSearch.setText(term)
        screen.btnSearch.performClick()
        assertEquals(term, searched())
    }

    private fun RecyclerView.row(position: Int): View {
        // Laying the list out at 1000 by 1000 creates holders for its first rows, so
        // findViewHolderForAdapterPosition has one to return.
        measure(0, 0)
        layout(0, 0, 1000, 1000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun hotTagsShowTheFirstKeywordGroupAndATapSearchesIt() {
        val first = api().getHotTag().blockingFirst().res.keyword[0].items
        waitUntil { tags == first }
        screen.btnNext.performClick()
        settle()
        assertEquals(first, tags)
        // Tapping the third tag should fill the field, start the search, and make that tag the
        // only history entry.
        screen.flowLayout.getChildAt(2).performClick()
        assertEquals(first[2], screen.etSearch.text.toString())
        assertEquals(first[2], searched())
        assertEquals(listOf(first[2]), history)
    }

    @Test
    fun historyPutsEachSearchFirstOnceShowsFiveAndDeletesOrSearchesARow() {
        // Worked example: a, b, c, a, d, e, f gives f, e, d, a, c, b, newest first, with the
        // repeated a moved up rather than added twice. Five of these are shown.
        for (term in listOf("a", "b", "c", "a", "d", "e", "f")) search(term)
        assertEquals(listOf("f", "e", "d", "a", "c"), history)
        screen.rvHistory.row(1).findViewById<View>(R.id.iv_delete).performClick()
        // Deleting e at row 1 brings b, until now the sixth entry, into view.
        assertEquals(listOf("f", "d", "a", "c", "b"), history)
        screen.rvHistory.row(2).performClick()
        assertEquals("a", screen.etSearch.text.toString())
        assertEquals("a", searched())
        // Searching a from row 2 moves it back to the top.
        assertEquals(listOf("a", "f", "d", "c", "b"), history)
    }

    @Test
    fun enterSearchesAnEmptyFieldCancelsAndClearEmptiesIt() {
        assertEquals("取消", screen.btnSearch.text)
        screen.etSearch.setText("猫")
        // The button's label follows the field: one label while the field is empty and another
        // once it holds text.
        assertEquals("搜索", screen.btnSearch.text)
        assertEquals(View.VISIBLE, screen.btnDel.visibility)
        screen.etSearch.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        screen.etSearch.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals("猫", searched())
        // Key down and key up together started one result screen, not two.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
        screen.btnDel.performClick()
        assertEquals("", screen.etSearch.text.toString())
        assertEquals(View.GONE, screen.btnDel.visibility)
        assertEquals("取消", screen.btnSearch.text)
        screen.btnSearch.performClick()
        // With the field empty, the button closes the screen rather than searching.
        assertTrue(screen.isFinishing)
    }
}
