/*
 * Draw listener that runs its callback on the first onDraw only, then removes itself on a later
 * main-looper message. The drawn flag ignores any draws that arrive before that removal runs.
 */
package events2

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class DrawOnceListener(
    private val view: View,
    private val callback: () -> Unit,
) : ViewTreeObserver.OnDrawListener {
    private val handler = Handler(Looper.getMainLooper())
    private var drawn = false

    /**
     * Checks isAlive first, because modifying a dead ViewTreeObserver throws
     * IllegalStateException.
     */
    private fun removeListener(listenerToRemove: DrawOnceListener) {
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            view.viewTreeObserver.removeOnDrawListener(listenerToRemove)
        }
    }

    override fun onDraw() {
        if (drawn) return

        drawn = true

        callback()

        // Remove on next message queue iteration rather than inline.
        handler.post { removeListener(this) }
    }
}
