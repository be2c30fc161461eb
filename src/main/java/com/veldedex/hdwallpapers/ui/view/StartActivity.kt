/*
 * Launch screen that applies the default start config and lets the StartManager run its agreement
 * step. Only in onConfirm does it load the config map and move on to MainActivity.
 */
package com.veldedex.hdwallpapers.ui.view

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ark.commons.ArkTool
import com.ark.commons.type.agreement.AgreementInterface
import com.ark.commons.type.start.StartManager
import com.ark.dict.ConfigMapLoader

class StartActivity :AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StartManager.setDefaultConfig(this)
        ArkTool.getStartManager().startApp(this, object: AgreementInterface.AgreementCallback{
            override fun onConfirm() {
                ConfigMapLoader.getInstance().getData()
                val intent = Intent()
                intent.setClass(this@StartActivity, MainActivity::class.java)
                startActivity(intent)
                // Removes this screen, so pressing back from MainActivity does not return here.
                finish()
            }
        })
    }
}
