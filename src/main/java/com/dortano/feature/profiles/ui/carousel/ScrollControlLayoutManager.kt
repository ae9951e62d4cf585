/*
 * Horizontal linear layout manager whose scrolling can be switched off; while disabled, both
 * can-scroll checks report false, so the list ignores scroll gestures.
 */
package com.dortano.feature.profiles.ui.carousel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollControlLayoutManager(context: Context) :
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    private var scrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    override fun canScrollHorizontally() = scrollEnabled && super.canScrollHorizontally()

    override fun canScrollVertically() = scrollEnabled && super.canScrollVertically()
}
