package com.galratec.feature.profiles.ui.legacy.carousel

import android.content.Context

import androidx.recyclerview.widget.LinearLayoutManager

import com.newrelic.agent.android.instrumentation.Instrumented

/**
 * A custom LinearLayoutManager that supports enabling/disabling
 * horizontal and vertical scrolling.
 */
@Instrumented
class ScrollControlLayoutManager(
    context: Context
) : LinearLayoutManager(
    context,
    HORIZONTAL,
    false
) {
    private var scrollEnabled: Boolean = true

    override fun canScrollHorizontally(): Boolean {
        // Both axes share this one flag, and the base check still applies, so a horizontal manager
        // never scrolls vertically even when enabled.
        return scrollEnabled && super.canScrollHorizontally()
    }

    override fun canScrollVertically(): Boolean {
        return scrollEnabled && super.canScrollVertically()
    }

    /**
     * Enables or disables horizontal and vertical scroll behaviour.
     */
    fun setScrollEnabled(enabled: Boolean) {
        // Takes effect on the next scroll check; a scroll already in progress is not stopped here.
        this.scrollEnabled = enabled
    }
}
