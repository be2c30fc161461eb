/*
 * Keeps a process-wide pool of at most LENGTH native ads loaded through the SDK and hands them out
 * in rotation as NativeEntity objects. init creates the NativeAD once and asks it for a batch. The
 * listener passes each non-empty batch to mergeGdtAds, which fills free slots and writes any
 * surplus over the slots the next reads will return. Each read of nativeEntity advances mAdIndex,
 * so consecutive reads cycle through slots 0, 1 and 2. clear empties the pool without resetting
 * the index.
 */
package com.veldedex.hdwallpapers.ui.ad

import android.content.Context
import com.cherish.basekit.utils.LogUtils
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.entity.NativeEntity
import com.qq.e.ads.cfg.DownAPPConfirmPolicy
import com.qq.e.ads.nativ.NativeAD
import com.qq.e.ads.nativ.NativeADDataRef
import com.qq.e.comm.util.AdError

object NativeAdManager {

    private val TAG = "NativeAdManager"
    private val LENGTH = 3
    private var mNativeAD: NativeAD? = null
    private val mNativeAds = ArrayList<NativeADDataRef>()
    private var mAdIndex = 0
    private var isAutoInstallApp = true

    private val nativeADDataRef: NativeADDataRef?
        get() {
            if (mNativeAds.isEmpty()) {
                LogUtils.e("mNativeAds---->null")
                return null
            }

            var index = mAdIndex % LENGTH
            LogUtils.i(TAG, "mergeGdtAds get gdt ad index = $index")
            // A pool that is not yet full can be shorter than the modulo allows: with 2 ads and
            // mAdIndex 5, 5 % 3 = 2 is out of range, so slot 0 is returned.
            if (index >= mNativeAds.size) {
                index = 0
            }
            mAdIndex++
            return mNativeAds[index]
        }

    /**
     * Returns this so calls can chain, as in setAutoInstall(false).nativeEntity; only entities
     * built afterwards get the new flag.
     */
    fun setAutoInstall(isAuto: Boolean): NativeAdManager {
        isAutoInstallApp = isAuto
        return this
    }

    val nativeEntity: NativeEntity?
        get() {
            // Each read consumes one rotation step, even if the caller discards the entity.
            val nativeAd = nativeADDataRef ?: return null
            return NativeEntity().apply {
                create(nativeAd, isAutoInstallApp)
            }
        }

    /**
     * 预初始化SDK
     */
    private fun requestNativeAd(mContext: Context) {
        mNativeAD = NativeAD(mContext, "YOUR_APP_ID", GlobalConst.NativePosID,
                object : NativeAD.NativeAdListener {
                    override fun onADLoaded(list: List<NativeADDataRef>?) {
                        LogUtils.i(TAG, "onADLoaded size = ${list?.size}")
                        if (list == null || list.isEmpty()) {
                            LogUtils.e(TAG, "onADLoaded null")
                            return
                        }
                        mergeGdtAds(list)
                    }

                    override fun onNoAD(adError: AdError?) {
                        LogUtils.e(TAG, "onNoAD = ${adError?.errorMsg}")
                    }

                    override fun onADStatusChanged(ad: NativeADDataRef?) {
                        LogUtils.i(TAG, "onGDTNativeAdDataSetChanged ${ad?.title}")
                    }

                    override fun onADError(ad: NativeADDataRef?, adError: AdError?) {
                        LogUtils.e(TAG, "onADError = ${adError?.errorMsg}")
                    }
                })

        mNativeAD?.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default)
    }

    /**
     * 广告错位展示
     */
    private fun mergeGdtAds(refs: List<NativeADDataRef>) {
        // Counts the free slots. With an empty pool and a batch of 5, end is 3, so ads 1 to 3 fill
        // the pool and ads 4 and 5 are leftovers.
        val end: Int = LENGTH - mNativeAds.size
        LogUtils.i(TAG, "end = $end")
        if (end < 0) {
            return
        }

        if (end >= refs.size) {
            mNativeAds.addAll(refs)
            LogUtils.i(TAG, "add all size = ${mNativeAds.size}")
        } else {
            val sub = refs.subList(0, end)
            mNativeAds.addAll(sub)
            LogUtils.i(TAG, "subList size = ${sub.size}")

            val restList = refs.subList(end, refs.size)
            LogUtils.i(TAG, "restList size = ${restList.size}")

            var sIndex = 0

            // The pool is full here. Leftover ads overwrite the slots from mAdIndex % LENGTH on,
            // the ones the next reads return.
            for (i in mNativeAds.indices) {
                if (sIndex >= restList.size) {
                    continue
                }

                // Continuing that example with mAdIndex 0, the leftovers go to slots 0 and 1. The
                // loop runs once per pool slot, so at most LENGTH leftovers are placed.
                val index = (mAdIndex + sIndex) % LENGTH
                if (index >= mNativeAds.size) {
                    sIndex++
                    continue
                }

                mNativeAds[index] = restList[sIndex]
                LogUtils.i(TAG, "set index = $index restIndex = $sIndex")
                sIndex++
            }
        }
    }

    fun init(context: Context) {
        // The SDK object is created only once. Each call still requests a batch of LENGTH.
        if (mNativeAD == null) {
            LogUtils.i("init---->requestNativeAd")
            requestNativeAd(context)
        }
        mNativeAD?.loadAD(LENGTH)
    }

    fun clear() {
        mNativeAds.clear()
    }
}
