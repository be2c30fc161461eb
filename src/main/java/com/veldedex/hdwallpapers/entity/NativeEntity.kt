/*
 * Holds one native ad reference and the title, description, icon URL and image URL copied from it
 * for display. It also sends clicks and exposure reports back to that reference. create must be
 * called first, because until then the stored reference is null. A click on an app-download ad
 * goes to showDownloadAppDialog, which clicks straight through when auto-install is on and Wi-Fi
 * is connected, and otherwise asks the user in a dialog first.
 */
package com.veldedex.hdwallpapers.entity

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.View
import com.cherish.basekit.utils.NetworkUtils
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ext.ifNotNull
import com.qq.e.ads.nativ.NativeADDataRef

class NativeEntity {
    var appTitle: String? = null
    var appDesc: String? = null
    var appLogo: String? = null
    var appImage: String? = null
    private var nativeADDataRef: NativeADDataRef? = null
    private var isAutoInstallApp = true

    /**
     * Calling this again replaces the reference and every copied field.
     */
    fun create(nativeADDataRef: NativeADDataRef, isAutoInstallApp: Boolean) {
        this.nativeADDataRef = nativeADDataRef
        appTitle = nativeADDataRef.title
        appImage = nativeADDataRef.imgUrl
        appDesc = nativeADDataRef.desc
        appLogo = nativeADDataRef.iconUrl
        this.isAutoInstallApp = isAutoInstallApp
    }

    fun handleClick(view: View?) {
        view.ifNotNull(nativeADDataRef) { v, ref ->
            if (ref.isAPP) {
                showDownloadAppDialog(view, NetworkUtils.isWifiConnected(v.context))
            } else {
                ref.onClicked(v)
            }
        }
    }

    fun showDownloadAppDialog(view: View?, isWifi: Boolean) {
        if (isAutoInstallApp && isWifi) {
            view.ifNotNull(nativeADDataRef) { v, ref ->
                ref.onClicked(v)
            }
            return
        }

        // The Wi-Fi message is reached only when auto-install is off; the other message warns
        // about a non-Wi-Fi network.
        val msg = if (isWifi) {
            "确定下载该软件？"
        } else {
            "当前在非WIFI网络环境下，确定下载该软件？"
        }

        view ?: return

        // No dialog is shown for a finishing Activity, and a non-Activity context counts as not
        // finishing.
        val finishing = if (view.context is Activity) {
            (view.context as Activity).isFinishing
        } else {
            false
        }
        if (!finishing) {
            AlertDialog.Builder(view.context).setTitle(view.context.resources.getString(R.string.op_title))
                .setMessage(msg).setCancelable(false)
                .setPositiveButton(view.context.resources.getString(R.string.op_download)) { dialog, _ ->
                    dialog.dismiss()
                    // Reads the field at tap time, so a create call made while the dialog is open
                    // changes which ad receives the click.
                    this@NativeEntity.nativeADDataRef?.onClicked(view)
                }.setNegativeButton(view.resources.getString(R.string.op_cancel), null).show()
        }
    }

    fun onExposured(view: View?) {
        view.ifNotNull(nativeADDataRef) { v, ref ->
            ref.onExposured(v)
        }
    }
}
