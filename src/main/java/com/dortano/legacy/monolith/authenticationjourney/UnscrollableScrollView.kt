package com.dortano.legacy.monolith.authenticationjourney

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * A scroll view that prevents the user from being able to scroll content in it.
 */
class UnscrollableScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {

    /**
     * Consuming every touch without calling super stops drag scrolling; content can still be
     * scrolled from code.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean = true
}
