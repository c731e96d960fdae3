package com.kf.universal.pay.onecar.util

import android.view.View
import android.widget.TextView

/**
 * Returns false and leaves text and visibility untouched on a null view or null or blank text.
 */
fun TextView?.setNotNullOrBlank(str: CharSequence?): Boolean {
    if (null == this)
        return false

    if (null == str || str.isBlank())
        return false

    this.text = str
    return true
}

/*
    return true when the view is set visible; the text is set unless the predicate handled it.
 */
fun TextView?.notNullOrBlankToVisible(str: CharSequence?, predicate: ((tv: TextView, str: CharSequence) -> Boolean)? = null): Boolean {
    if (null == this)
        return false

    if (null == str || str.isBlank()) {
        this.visibility = View.GONE
        return false
    }

    // A predicate returning true has set the text itself, so the default assignment is skipped.
    if (null == predicate || !predicate(this, str))
        this.text = str

    this.visibility = View.VISIBLE
    return true
}

/*
    sets the default text when the given text is null or blank.
 */
fun TextView?.setTextOrDefault(str: CharSequence?, def: CharSequence) {
    if (null == this)
        return

    this.text = if (null == str || str.isBlank()) def else str
}

/*
    TextView text not null or blank visible. else invisible
 */
fun TextView?.visibleOrInvisible(str: CharSequence?) {
    // Unlike the GONE variant, INVISIBLE keeps the view's space in the layout.
    if (null != this) {
        if (null == str || str.isBlank())
            visibility = View.INVISIBLE
        else {
            text = str
            visibility = View.VISIBLE
        }
    }
}
