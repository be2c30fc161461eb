/*
 * Shows a list of wallpapers, passed in through the intent, as a full-screen horizontal pager that
 * turns one page per swipe, starting at the given position. The presenter reads the wallpaper on
 * screen through selectWallPaper and acts on it for download, set-as-wallpaper, share and
 * favorite. A scroll listener updates the favorite toggle each time a swipe settles, so it always
 * matches the page in view.
 */
package com.veldedex.hdwallpapers.ui.detail

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpAppCompatActivity
import com.cherish.basekit.statusbar.ImmersionBar
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.greendao.WallPaperEntity
import com.veldedex.hdwallpapers.ui.adapter.DetailImageAdapter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_details.*

@CreatePresenter(DetailPresenter::class)
class DetailsActivity : MvpAppCompatActivity<IDetail, DetailPresenter>(), IDetail, View.OnClickListener {


    private lateinit var mAdapter: DetailImageAdapter
    private lateinit var mLayoutManager: LinearLayoutManager

    // Gives the presenter a context for its work.
    override val activity: Activity
        get() = this

    // The item at the first visible adapter position; once PagerSnapHelper settles, that is the
    // single page filling the screen, but mid-swipe it is the page sliding off to the left.
    override val selectWallPaper: WallPaperEntity?
        get() {
            return mAdapter.getItem(mLayoutManager.findFirstVisibleItemPosition())
        }

    override fun onResume() {
        super.onResume()
        // Umeng session tracking; each onResume is paired with the onPause call below.
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView, so this has to come first.
        window.requestFeature(Window.FEATURE_NO_TITLE)
        // Setting the status and navigation bar colors needs Lollipop or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.run {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                // Lets the content lay out behind the status and navigation bars, so the image
                // reaches the screen edges.
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                // Without this flag the window ignores the transparent bar colors set next.
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = Color.TRANSPARENT
                navigationBarColor = Color.TRANSPARENT
            }
        }
        setContentView(R.layout.activity_details)
        // Makes room for titleBar under the status bar; the matching destroy call is in onDestroy.
        ImmersionBar.with(this).titleBar(titleBar).init()

        // Unchecked cast of the serialized list; it is null when the extra is missing, and then no
        // adapter or scroll handling is set up.
        val imageList = intent.getSerializableExtra("wallpaper_list") as ArrayList<WallPaperEntity>?
        val pos = intent.getIntExtra("wallpaper_pos", 0)

        mLayoutManager = LinearLayoutManager(this, HORIZONTAL, false)

        btnDownload.setOnClickListener(this)
        btnBack.setOnClickListener(this)
        btnShare.setOnClickListener(this)
        cbFavorite.setOnClickListener(this)
        btnSetWallpaper.setOnClickListener(this)

        if (imageList != null) {
            mAdapter = DetailImageAdapter(imageList)
            rvDetails.layoutManager = mLayoutManager
            rvDetails.adapter = mAdapter

            // Acts only on SCROLL_STATE_IDLE, so the favorite lookup runs once per finished swipe,
            // not on every scroll frame.
            rvDetails.setOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        cbFavorite.isSelected = mvpPresenter.isFav(mAdapter.getItem(mLayoutManager.findFirstVisibleItemPosition())?.idStr)
                    }
                }
            })

            // scrollToPosition only takes effect on the next layout pass, so the first favorite
            // state is read from imageList[pos] rather than from the layout manager.
            rvDetails.scrollToPosition(pos)
            cbFavorite.isSelected = mvpPresenter.isFav(imageList[pos].idStr)

            // Snaps to one item per fling, which turns the horizontal list into a pager.
            val pagerSnapHelper = PagerSnapHelper()
            pagerSnapHelper.attachToRecyclerView(rvDetails)

        }

    }

    override fun onDestroy() {
        super.onDestroy()
        ImmersionBar.with(this).destroy()
    }

    override fun onClick(v: View?) {
        v?.run {
            when (id) {
                R.id.btnBack -> {
                    finish()
                }
                R.id.cbFavorite -> {
                    // The toggle is flipped first, and its new value is what the presenter
                    // receives.
                    cbFavorite.isSelected = !cbFavorite.isSelected
                    mvpPresenter.setFav(cbFavorite.isSelected)
                }
                R.id.btnDownload -> {
                    mvpPresenter.downloadWallPaper()
                }
                R.id.btnSetWallpaper -> {
                    mvpPresenter.setWallpaper()
                }
                R.id.btnShare -> {
                    mvpPresenter.shareSystem()
                }

            }

        }
    }

}
