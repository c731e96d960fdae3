/*
 * Builds the header in code as a vertical stack of three rows: the location view, a row of figure
 * cells and a row of link cells. bind() refreshes the location and hot-map view. It then empties
 * both rows and fills them again from the HeaderInfo, one equal-width cell per item.
 */
package com.peltelin.driver.home.component.mainview.widgets.header

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.peltelin.driver.R
import com.peltelin.driver.home.model.HomePageInfo

/**
 * The home list's header: the location line with the hot map's entrance, the driver's figures
 * (value and unit over the title) and the shortcut links.
 */
class HomeHeaderContainerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val locationView = HomeLocationView(context)
    private val figuresView = LinearLayout(context)
    private val linksView = LinearLayout(context)

    init {
        orientation = VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        setBackgroundResource(R.drawable.shape_bg_home_page_header)
        addView(locationView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(figuresView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(linksView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(info: HomePageInfo.HeaderInfo) {
        locationView.refresh(info.locInfo)
        locationView.refreshHotMap(info.hotMapInfo)
        // The rows are cleared first, so repeated binds replace cells instead of adding to them; a
        // null list leaves the row empty.
        figuresView.removeAllViews()
        // Missing parts show as empty text: value 12, unit null and title "Trips" give "12" over
        // "Trips".
        info.headerData?.forEach { item ->
            figuresView.addView(cell("${item.value ?: ""}${item.unit ?: ""}\n${item.title ?: ""}"),
                LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        linksView.removeAllViews()
        info.jinGangWeiList?.forEach { link ->
            linksView.addView(cell(link.content ?: ""), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    /** A partial update: the header under "dt" is shown again. */
    fun bindPartial(payloads: Map<String, Any?>) {
        (payloads["dt"] as? HomePageInfo.HeaderInfo)?.let { bind(it) }
    }

    private fun cell(text: String) = TextView(context).apply {
        gravity = Gravity.CENTER
        this.text = text
    }
}
