package com.dortano.ui.core.util.extensions

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** Hides the soft keyboard shown for this view's window. */
fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}

/** Hides the soft keyboard shown for the view that has focus in this activity, or its window. */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}
