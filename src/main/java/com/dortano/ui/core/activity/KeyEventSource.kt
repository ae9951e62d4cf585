package com.dortano.ui.core.activity

import android.view.KeyEvent

/**
 * A source of key events. It allows to add a listener to receive key events.
 */
interface KeyEventSource {
    /**
     * Listeners are only added; this interface offers no way to remove them.
     */
    fun addKeyEventListener(listener: (KeyEvent) -> Unit)
}
