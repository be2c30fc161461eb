/*
 * Checks, on a screen configured as 1080 by 1920 at mdpi (where a dp is a pixel), how
 * WpWallpaperUtil judges an image's fit to the screen and picks a decode sample size. bounds
 * builds decode options that carry only an image size, as a bounds-only decode leaves them.
 */
package com.veldedex.hdwallpapers.ext

import android.graphics.BitmapFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The sizing rules set-wallpaper rests on, on a 1080x1920 screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1080dp-h1920dp-mdpi")
class WpWallpaperUtilTest {
    private val context = RuntimeEnvironment.getApplication()

    private fun bounds(width: Int, height: Int) = BitmapFactory.Options().apply { outWidth = width; outHeight = height }

    @Test
    fun anImageMatchesTheScreenAtOnceOrTwiceItsWidth() {
        val w = DeviceUtil.getDisplayW(context)
        val h = DeviceUtil.getDisplayH(context)
        assertTrue(WpWallpaperUtil.matchWH(context, w, h))
        // Twice the screen width also matches, but one extra pixel of height does not.
        assertTrue(WpWallpaperUtil.matchWH(context, 2 * w, h))
        assertFalse(WpWallpaperUtil.matchWH(context, w, h + 1))
    }

    @Test
    fun sampleSizeShrinksByWholeFactorsRoundedToPowersOfTwoThenEights() {
        val w = DeviceUtil.getDisplayW(context)
        val h = DeviceUtil.getDisplayH(context)
        assertEquals(1, WpWallpaperUtil.getInSampleSize(context, bounds(2 * w, h), true))
        // With true, 2w by h already gives 1. So 4w by 2h, twice as large, gives 2, and 6w by 3h,
        // three times as large, is rounded up to 4.
        assertEquals(2, WpWallpaperUtil.getInSampleSize(context, bounds(4 * w, 2 * h), true))
        assertEquals(4, WpWallpaperUtil.getInSampleSize(context, bounds(6 * w, 3 * h), true))
        assertEquals(2, WpWallpaperUtil.getInSampleSize(context, bounds(3 * w, h * 3 / 2), false))
        // Up to 8 the size rounds up to a power of two (3 gives 4, 8 stays 8). Above 8 it rounds
        // up to a multiple of 8 (9 gives 16, 17 gives 24). 0 and 1 both give 1.
        assertEquals(listOf(1, 1, 4, 8, 16, 24), listOf(0, 1, 3, 8, 9, 17).map { WpWallpaperUtil.computeSampleSize(it) })
    }
}
