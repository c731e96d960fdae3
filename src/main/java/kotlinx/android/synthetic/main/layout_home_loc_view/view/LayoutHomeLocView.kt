// The views of layout layout_home_loc_view, as the Kotlin Android Extensions plugin would generate
// them for a view that holds the layout.
package kotlinx.android.synthetic.main.layout_home_loc_view.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.peltelin.driver.R
import com.peltelin.driver.home.component.mainview.widgets.header.HomeLocationRefreshButton

/**
 * Each getter searches the receiver's subtree on every read, so these getters work on any view
 * that contains the layout, not only on its root.
 */
val View.entranceContainer: View
    get() = findViewById<View>(R.id.entranceContainer)

val View.entranceIcon: ImageView
    get() = findViewById<ImageView>(R.id.entranceIcon)

val View.locTv: TextView
    get() = findViewById<TextView>(R.id.locTv)

/**
 * The view is typed as the app's HomeLocationRefreshButton, so the layout's refreshBtn must be
 * that class or a subclass of it.
 */
val View.refreshBtn: HomeLocationRefreshButton
    get() = findViewById<HomeLocationRefreshButton>(R.id.refreshBtn)

val View.tipTv: TextView
    get() = findViewById<TextView>(R.id.tipTv)
