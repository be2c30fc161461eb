/*
 * Hosts a three-tab screen in which a radio group switches between home, category and profile
 * fragments sharing one container. All tabs come from one lazily built list, and showFragment
 * hides every fragment in it, adds the target under its list index as tag the first time it is
 * shown, and then shows it, so switching tabs keeps each fragment attached rather than replacing
 * it. onCreate sets up the downloader and bar styling before showing home. A return from the
 * details request switches to profile.
 */
package com.veldedex.hdwallpapers.ui.view

import android.content.Intent
import android.os.Bundle
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cherish.basekit.statusbar.ImmersionBar
import com.liulishuo.filedownloader.FileDownloader
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.constant.GlobalConst
import com.veldedex.hdwallpapers.ui.navigation.category.NavCategoryFragment
import com.veldedex.hdwallpapers.ui.navigation.home.NavHomeFragment
import com.veldedex.hdwallpapers.ui.navigation.profile.NavProfileFragment
import com.umeng.analytics.MobclickAgent

class MainActivity : AppCompatActivity(){

    /**
     * Index order is fixed: 0 home, 1 category, 2 profile; the radio buttons and the result
     * handler rely on these positions. A tab that the fragment manager restored, under its index as
     * tag, is taken again.
     */
    private val mFragList: ArrayList<Fragment> by lazy {

        ArrayList<Fragment>().apply {

            add(supportFragmentManager.findFragmentByTag("0") ?: NavHomeFragment())
            add(supportFragmentManager.findFragmentByTag("1") ?: NavCategoryFragment())
            add(supportFragmentManager.findFragmentByTag("2") ?: NavProfileFragment())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Set up before the first showFragment call, so it is ready before any tab fragment is
        // added.
        FileDownloader.setup(this)
        ImmersionBar.with(this)
                .barColor(R.color.colorPrimary)
                .statusBarDarkFont(true, 0.2f)
                .fitsSystemWindows(true)
                .init()
        // The listener is attached after this call, so this first display of home does not go
        // through it.
        showFragment(mFragList.get(0))
        findViewById<RadioGroup>(R.id.rgMain).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rbCategory -> {
                    showFragment(mFragList.get(1))
                }
                R.id.rbHome -> {
                    showFragment(mFragList.get(0))

                }
                R.id.rbProfile -> {

                    showFragment(mFragList.get(2))
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the call in onPause, so the analytics library sees each period this activity
        // is in the foreground.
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
        // The target is hidden here as well, but its show is queued later in the same transaction,
        // so it ends up visible.
        for (fragmentTmp in mFragList) {
            transaction.hide(fragmentTmp)
        }
        if (newFragment.isAdded) {
            transaction.show(newFragment)
        } else {
            // For example, category is tagged "1", which is the tag the lazy list looks up after
            // recreation, so a restored tab is reused rather than added twice.
            transaction.add(R.id.mContent, newFragment, mFragList.indexOf(newFragment).toString())
            transaction.show(newFragment)
        }
        // Allowing state loss lets this run even after state is saved, for instance from
        // onActivityResult, without throwing; the change may then be lost on restore.
        transaction.commitAllowingStateLoss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The details request code returns to the profile tab
        if (requestCode == GlobalConst.REQUEST_CODE_DETAIL)
            showFragment(mFragList.get(2))
    }
}
