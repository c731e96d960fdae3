// The views of layout fragment_home_page, as the Kotlin Android Extensions plugin would generate
// them for a fragment (looked up in the fragment's view).
package kotlinx.android.synthetic.main.fragment_home_page

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.peltelin.driver.R

/**
 * These getters look the view up on every read; requireView throws IllegalStateException while the
 * fragment has no view, for example before onCreateView returns or after the view is destroyed.
 */
val Fragment.homeListView: RecyclerView
    get() = requireView().findViewById<RecyclerView>(R.id.homeListView)

val Fragment.net_error_layout: View
    get() = requireView().findViewById<View>(R.id.net_error_layout)

val Fragment.net_error_refresh: View
    get() = requireView().findViewById<View>(R.id.net_error_refresh)
