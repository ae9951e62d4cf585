package com.dortano.ui.core.activity

import android.view.MotionEvent

/**
 * A source of touch events. It allows to add a listener to receive touch events.
 */
interface TouchEventSource {
    /**
     * Listeners are only added; this interface offers no way to remove them.
     */
    fun addTouchEventListener(listener: (MotionEvent) -> Unit)
}
