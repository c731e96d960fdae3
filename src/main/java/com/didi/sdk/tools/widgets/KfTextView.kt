/*
 * When a link listener is set, rewrites each URLSpan in spanned text into a ClickableSpan that
 * calls the listener with the link's text and url. setOnLinkClickListener re-applies the current
 * text, so links already shown are rewritten. The rewrite also switches on LinkMovementMethod so
 * that taps reach the spans.
 */
package com.didi.sdk.tools.widgets

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The app's text view. With an [OnLinkClickListener] set, a tap on a link in the text goes to the
 * listener (with the link's text and url) instead of opening the url.
 */
open class KfTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    interface OnLinkClickListener {
        fun onTextLinkClicked(linkText: String, linkUrl: String)
    }

    private var linkClickListener: OnLinkClickListener? = null

    fun setOnLinkClickListener(listener: OnLinkClickListener?) {
        linkClickListener = listener
        // Re-setting the text runs it through setText below with the new listener.
        text = text
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        // Also called from the super constructor, before this class's fields exist.
        val listener = linkClickListener
        // Plain strings carry no URLSpans, so they pass straight through.
        if (listener == null || text !is Spanned) {
            super.setText(text, type)
            return
        }
        // Works on a copy, which leaves the caller's Spanned unchanged.
        val links = SpannableString(text)
        for (span in links.getSpans(0, links.length, URLSpan::class.java)) {
            val start = links.getSpanStart(span)
            val end = links.getSpanEnd(span)
            val flags = links.getSpanFlags(span)
            // For an anchor "Help" linking to u, the listener gets ("Help", u); reusing the
            // original flags keeps the span's behaviour at its edges.
            val linkText = links.subSequence(start, end).toString()
            links.removeSpan(span)
            links.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    listener.onTextLinkClicked(linkText, span.url)
                }
            }, start, end, flags)
        }
        super.setText(links, type)
        // Without LinkMovementMethod, taps would not reach the ClickableSpans.
        if (movementMethod !is LinkMovementMethod) {
            movementMethod = LinkMovementMethod.getInstance()
        }
    }
}
