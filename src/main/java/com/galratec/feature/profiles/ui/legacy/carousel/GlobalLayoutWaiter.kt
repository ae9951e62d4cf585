/*
 * Waits for the first global layout pass in which the carousel has nonzero width and height, then
 * unregisters itself and calls notifyLayoutDrawn.
 */
package com.galratec.feature.profiles.ui.legacy.carousel

import android.view.View
import android.view.ViewTreeObserver

/**
 * Emits a signal when the carousel first measures visible dimensions.
 */
internal class GlobalLayoutWaiter(
    private val view: View,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            // Removing the listener first makes the notification fire once; passes with a zero
            // dimension leave it registered.
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (view as ProfilesCarousel).notifyLayoutDrawn()
        }
    }
}
