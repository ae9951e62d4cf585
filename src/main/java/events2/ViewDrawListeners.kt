/*
 * Puts a DrawOnceListener on a view, waiting for the view to be attached when it is not yet, so
 * the callback fires on the first draw after attachment.
 */
package events2

import android.view.View

/**
 * An IllegalStateException is swallowed, and in that case the callback never runs.
 */
private fun View.addDrawListenerImmediately(
    callback: () -> Unit,
) {
    try {
        if (viewTreeObserver != null) {
            viewTreeObserver.addOnDrawListener(DrawOnceListener(this, callback))
        }
    } catch (e: IllegalStateException) {
        // The view tree observer may no longer be alive.
    }
}

internal fun View.addDrawListenerWhenAttached(
    callback: () -> Unit,
) {
    if (viewTreeObserver == null) return

    if (viewTreeObserver.isAlive && isAttachedToWindow) {
        addDrawListenerImmediately(callback)
    } else {
        // Removes itself after the first attach, so later reattachments add no extra draw
        // listeners. A detach before attach leaves it waiting.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                this@addDrawListenerWhenAttached.addDrawListenerImmediately(callback)
                this@addDrawListenerWhenAttached.removeOnAttachStateChangeListener(this)
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}
