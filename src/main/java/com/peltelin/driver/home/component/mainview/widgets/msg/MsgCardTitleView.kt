/*
 * A horizontal title line for a message card: a 16sp single-line title and a 13sp single-line
 * subtitle that is removed from the layout when absent. setMaxEms reads the subtitle's visibility,
 * so call it after setTitleText.
 */
package com.peltelin.driver.home.component.mainview.widgets.msg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message card's title line: the title and, after it, the subtitle when there is one.
 */
class MsgCardTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val titleView = TextView(context).apply { setSingleLine(); textSize = 16f }
    private val subTitleView = TextView(context).apply { setSingleLine(); textSize = 13f }

    init {
        orientation = HORIZONTAL
        addView(titleView)
        addView(subTitleView)
    }

    fun setTitleText(title: String?, subTitle: String?) {
        titleView.text = title ?: ""
        subTitleView.text = subTitle ?: ""
        subTitleView.visibility = if (subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * The widths in ems: one value for the title; or the title's with a subtitle, the title's
     * alone and the subtitle's.
     */
    fun setMaxEms(vararg ems: Int) {
        // Decided from the visibility that setTitleText last set.
        val alone = subTitleView.visibility != View.VISIBLE
        // Example: setMaxEms(8, 12, 5) gives the title 8 with a subtitle and 12 alone;
        // setMaxEms(10) gives 10 either way. At least one value is needed, or ems[0] throws.
        titleView.maxEms = if (alone && ems.size > 1) ems[1] else ems[0]
        // The third value, else the first: setMaxEms(8, 12) gives the subtitle 8.
        subTitleView.maxEms = ems.getOrElse(2) { ems[0] }
    }
}
