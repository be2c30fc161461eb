// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_result.
package kotlinx.android.synthetic.main.activity_result

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.R

val Activity.btnBack: ImageView get() = findViewById(R.id.btnBack)
val Activity.tvTitle: TextView get() = findViewById(R.id.tvTitle)
val Activity.rvResult: RecyclerView get() = findViewById(R.id.rvResult)
