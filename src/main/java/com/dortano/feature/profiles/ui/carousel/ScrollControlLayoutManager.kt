package com.dortano.feature.profiles.ui.carousel

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class ScrollControlLayoutManager(context: Context) :
    LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

    private var scrollEnabled = true

    fun setScrollEnabled(flag: Boolean) {
        scrollEnabled = flag
    }

    /**
     * When scrolling is disabled, both scroll directions report that they cannot scroll, which
     * blocks touch scrolling.
     */
    override fun B() = scrollEnabled && super.B()

    override fun C() = scrollEnabled && super.C()
}
