// The views of layout activity_permission_manage, as the Kotlin Android Extensions plugin would
// generate them for an activity.
package kotlinx.android.synthetic.main.activity_permission_manage

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import com.didi.sdk.business.view.titlebar.TitleBar
import com.peltelin.driver.R

/**
 * Each getter calls findViewById on every read, with no caching, so it finds the view only once
 * the activity's content view holds this layout.
 */
val Activity.kf_title: TitleBar
    get() = findViewById<TitleBar>(R.id.kf_title)

val Activity.tipsTv: TextView
    get() = findViewById<TextView>(R.id.tipsTv)

val Activity.permissionItemsLayout: LinearLayout
    get() = findViewById<LinearLayout>(R.id.permissionItemsLayout)
