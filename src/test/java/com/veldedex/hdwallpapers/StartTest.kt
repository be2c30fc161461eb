/*
 * Walks the start-up path from end to end. StartActivity shows an agreement dialog, and confirming
 * it finishes the activity and starts MainActivity. MainActivity, built from that intent, then
 * shows three tabs and fills the recommend list from the test API server.
 */
package com.veldedex.hdwallpapers

import android.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.veldedex.hdwallpapers.ui.view.MainActivity
import com.veldedex.hdwallpapers.ui.view.StartActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The app as a user starts it; the README's start command runs this. */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = useApiStandIn()

    @Test
    fun confirmingTheAgreementOpensMainWithRecommendLoaded() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // waitUntil runs the main looper until StartActivity has finished itself.
        waitUntil { start.isFinishing }
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // Building MainActivity from the recorded intent gives it exactly the extras StartActivity
        // sent.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(3, main.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        val recommend = main.findViewById<RecyclerView>(R.id.rvRcmd)
        // A full first page of 30, then the ad row.
        waitUntil { recommend.adapter!!.itemCount == 31 }
        println("Started: ${main.javaClass.simpleName}, Recommend shows ${recommend.adapter!!.itemCount} rows")
        assertTrue(main.findViewById<android.view.View>(R.id.rgMain).isShown)
    }
}
