/*
 * A vertical pair of text views for a message card. The main text takes two lines by default, and
 * a one-line second text is removed from the layout when absent.
 */
package com.peltelin.driver.home.component.mainview.widgets.msg

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A message card's body: its text and, under it, the second text when there is one.
 */
class MsgCardContentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val textView = TextView(context).apply { maxLines = 2 }
    private val subTextView = TextView(context).apply { maxLines = 1 }

    init {
        orientation = VERTICAL
        addView(textView)
        addView(subTextView)
    }

    fun setContentText(text: String?, subText: String?) {
        // Null becomes empty text, so the view never keeps a previous card's text.
        textView.text = text ?: ""
        subTextView.text = subText ?: ""
        // GONE rather than INVISIBLE, so an absent second text takes no space.
        subTextView.visibility = if (subText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /** The text takes at most this many lines. */
    fun setTextLineAutoAdjust(lines: Int) {
        // Replaces the two-line default set at construction.
        textView.maxLines = lines
    }
}
