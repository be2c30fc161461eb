/*
 * Shows a single newest-wallpapers fragment, which gets the intent's "cid" extra as its argument,
 * under a title also taken from the intent. It uses the same single-container pattern as
 * MainActivity with a one-element list: showFragment hides every listed fragment, adds the target
 * under its index as tag on first display, and shows it. The back button only finishes the
 * activity, and resume and pause are reported to analytics.
 */
package com.veldedex.hdwallpapers.ui.view

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cherish.basekit.statusbar.ImmersionBar
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ui.tab.newest.TabFragmentNewest
import com.umeng.analytics.MobclickAgent

class WallpaperListActivity : AppCompatActivity(){

    /**
     * Lazy, so the intent is read on first use in onCreate, after the activity has its intent. A
     * fragment that the fragment manager restored, under its index as tag, is taken again.
     */
    private val mFragList: ArrayList<Fragment> by lazy {

        ArrayList<Fragment>().apply {

            add(supportFragmentManager.findFragmentByTag("0") ?: TabFragmentNewest().apply {
                val bundle = Bundle()
                // If the intent has no "cid" extra, getStringExtra returns null and null is stored
                // under "cid".
                bundle.putString("cid", intent.getStringExtra("cid"))
                arguments = bundle
            })

        }


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpaper_list)
        ImmersionBar.with(this)
                .barColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
        showFragment(mFragList.get(0))
        findViewById<ImageView>(R.id.btnBack).setOnClickListener {
            finish()
        }
        // If the "title" extra is missing, the text is set to null, which TextView shows as empty.
        findViewById<TextView>(R.id.tvTitle).text = intent.getStringExtra("title")
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }

    private fun showFragment(newFragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        for (fragmentTmp in mFragList) {
            transaction.hide(fragmentTmp)
        }
        if (newFragment.isAdded) {
            transaction.show(newFragment)
        } else {
            // The one fragment is tagged "0", which matches the lookup in the lazy list, so a
            // fragment restored after recreation is reused.
            transaction.add(R.id.mContent, newFragment, mFragList.indexOf(newFragment).toString())
            transaction.show(newFragment)
        }
        transaction.commitAllowingStateLoss()
    }

}
