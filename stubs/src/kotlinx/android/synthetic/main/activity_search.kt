// Stand-in for what the Kotlin Android Extensions plugin generates for layout activity_search.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veldedex.hdwallpapers.R
import com.veldedex.hdwallpapers.ui.widget.FlowLayout

/**
 * Each getter looks its view up anew, while the plugin's generated code caches views per activity.
 */
val Activity.etSearch: EditText get() = findViewById(R.id.etSearch)
val Activity.btnDel: TextView get() = findViewById(R.id.btnDel)
val Activity.btnSearch: TextView get() = findViewById(R.id.btnSearch)
val Activity.btnNext: TextView get() = findViewById(R.id.btnNext)
val Activity.flowLayout: FlowLayout get() = findViewById(R.id.flowLayout)
val Activity.rvHistory: RecyclerView get() = findViewById(R.id.rvHistory)
