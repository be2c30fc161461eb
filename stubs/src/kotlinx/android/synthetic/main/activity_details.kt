// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_details.
package kotlinx.android.synthetic.main.activity_details

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.R

/**
 * Calls findViewById on every access, while the real plugin caches each view per activity.
 */
val Activity.titleBar: View get() = findViewById(R.id.titleBar)
val Activity.rvDetails: RecyclerView get() = findViewById(R.id.rvDetails)
val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.cbFavorite: TextView get() = findViewById(R.id.cbFavorite)
val Activity.btnDownload: View get() = findViewById(R.id.btnDownload)
val Activity.btnShare: View get() = findViewById(R.id.btnShare)
val Activity.btnSetWallpaper: View get() = findViewById(R.id.btnSetWallpaper)
