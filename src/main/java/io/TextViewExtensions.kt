package io

import android.view.View
import android.widget.TextView

/**
 * Shows [text], or hides the view when there is none. In no file: written from its callers (the
 * tile cells' text fields).
 */
fun TextView.setTextOrGone(text: CharSequence?) {
    if (text.isNullOrEmpty()) {
        visibility = View.GONE
    } else {
        this.text = text
        visibility = View.VISIBLE
    }
}
