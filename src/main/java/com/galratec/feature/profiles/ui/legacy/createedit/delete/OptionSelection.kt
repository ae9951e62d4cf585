package com.galratec.feature.profiles.ui.legacy.createedit.delete

import android.view.View

/**
 * Calls [listener] each time this option becomes the selected one: on the D-pad an option is
 * selected by moving focus onto it.
 */
internal fun View.setOnSelectedListener(listener: () -> Unit) {
    setOnFocusChangeListener { _, hasFocus -> if (hasFocus) listener() }
}
