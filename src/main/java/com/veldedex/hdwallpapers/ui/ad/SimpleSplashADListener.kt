/*
 * Adapts SplashADListener so subclasses implement only onNext, which runs when the splash is
 * dismissed or no ad is available; the other callbacks do nothing.
 */
package com.veldedex.hdwallpapers.ui.ad

import com.qq.e.ads.splash.SplashADListener
import com.qq.e.comm.util.AdError

abstract class SimpleSplashADListener : SplashADListener {
    override fun onADDismissed() {
        onNext()
    }

    abstract fun onNext()

    override fun onADPresent() {}

    override fun onADClicked() {}

    override fun onADTick(l: Long) {}

    override fun onNoAD(adError: AdError?) {
        onNext()
    }
}
