/*
 * Shows the profile settings layout, whose back button closes the screen. launch starts it from
 * any context. ImmersionBar colours the bars and fits the system windows in onCreate, and is
 * released again in onDestroy.
 */
package com.veldedex.hdwallpapers.ui.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.cherish.basekit.statusbar.ImmersionBar
import com.veldedex.hdwallpapers.R

class ProfileSettingActivity : AppCompatActivity() {

    companion object {
        fun launch(context: Context) {
            context.startActivity(Intent(context, ProfileSettingActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile_setting)
        // The bar styling is set up right after the content view, so the layout is fitted around
        // the system bars.
        ImmersionBar.with(this)
                .barColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }
}
