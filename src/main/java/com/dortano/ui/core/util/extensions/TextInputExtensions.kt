package com.dortano.ui.core.util.extensions

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** Gives this view the focus and shows the soft keyboard for it. */
fun View.requestFocusAndShowKeyboard() {
    requestFocus()
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Sets [text] on [editText] only when it differs from what the field holds, and keeps the cursor
 * where it was (at most at the new text's end), so a state echoed back while typing does not move
 * it.
 */
fun setTextPreservingCursor(editText: EditText, text: String) {
    if (editText.text?.toString() == text) return
    val cursor = editText.selectionStart
    editText.setText(text)
    editText.setSelection(cursor.coerceIn(0, text.length))
}

/** Shows the soft keyboard for this view. */
fun View.showKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/** Restarts the keyboard's input on this view, so changed IME options (such as its action key) reach it. */
fun View.restartInput() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    inputMethodManager?.restartInput(this)
}

/** Sets [text] on this field only when it differs from what it holds, keeping the cursor (see [setTextPreservingCursor]). */
fun EditText.bindTextIfChanged(text: String) = setTextPreservingCursor(this, text)
