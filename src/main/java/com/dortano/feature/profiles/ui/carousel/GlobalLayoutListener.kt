/*
 * When the carousel first measures non-zero on both axes, unregisters itself and calls
 * onLayoutReady; the view must be a ProfilesCarousel.
 */
package com.dortano.feature.profiles.ui.carousel

import android.view.View
import android.view.ViewTreeObserver

class GlobalLayoutListener(private val view: View) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        if (view.measuredWidth > 0 && view.measuredHeight > 0) {
            view.viewTreeObserver.removeOnGlobalLayoutListener(this)
            (view as ProfilesCarousel).onLayoutReady()
        }
    }
}
