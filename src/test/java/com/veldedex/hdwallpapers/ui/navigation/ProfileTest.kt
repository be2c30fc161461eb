package com.veldedex.hdwallpapers.ui.navigation

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.*
import com.veldedex.hdwallpapers.greendao.DaoUtils
import com.veldedex.hdwallpapers.ui.adapter.SimpleImageAdapter
import com.veldedex.hdwallpapers.ui.detail.DetailsActivity
import com.veldedex.hdwallpapers.ui.navigation.profile.NavProfileFragment
import com.veldedex.hdwallpapers.ui.view.MainActivity
import com.veldedex.hdwallpapers.ui.view.ProfileSettingActivity
import kotlinx.android.synthetic.main.activity_details.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    private val controller = Robolectric.buildActivity(MainActivity::class.java)
    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        useApiStandIn()
        main = controller.setup().get()
        main.findViewById<View>(R.id.rbProfile).performClick()
        settle()
    }

    @Test
    fun favouritesShowNewestFirstAndComingBackFromDetailsShowsThemCurrent() {
        val list = main.findViewById<RecyclerView>(R.id.rvProfile)
        val items = (list.adapter as SimpleImageAdapter).data
        assertEquals(0, items.size)
        // With no favourites, the list's first child, the empty view, is expected to be shown.
        assertTrue(list.getChildAt(0).isShown)

        // Three hot wallpapers are stored in turn, and the list is expected in reverse, with the
        // last one stored first.
        val stored = api().getWallpapers(mapOf("order" to "hot", "skip" to "0", "limit" to "3")).blockingFirst().res.vertical
        stored.forEach { DaoUtils.getWallPaperManager().insertObject(it) }
        (list.parent.parent as View).pullDown()
        assertEquals(stored.reversed().map { it.idStr }, items.map { it.idStr })

        list.tap(0)
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(233, started.requestCode)
        controller.pause()
        val details = Robolectric.buildActivity(DetailsActivity::class.java, started.intent).setup().get()
        // Row 0 is the newest, the third one stored. With stored a, b and c shown as c, b, a,
        // unfavouriting c should leave b, a.
        details.cbFavorite.performClick()
        details.btnBack.performClick()
        // Robolectric does not pass results between activities it builds separately, so the
        // cancelled result is delivered by hand before resuming.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        controller.resume()
        settle()
        assertTrue(main.supportFragmentManager.fragments.first { it is NavProfileFragment }.isVisible)
        assertEquals(stored.take(2).reversed().map { it.idStr }, items.map { it.idStr })
    }

    @Test
    fun theSettingsButtonOpensSettingsWhoseBackCloses() {
        main.findViewById<View>(R.id.ib_settting).performClick()
        val settings = Robolectric.buildActivity(ProfileSettingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        settings.findViewById<View>(R.id.btnBack).performClick()
        assertTrue(settings.isFinishing)
    }
}
