/*
 * Holds one optional callback per lifecycle phase and runs it when the observer receives the
 * matching event. Each setter replaces any earlier callback for its phase, and phases left unset
 * are skipped. Callbacks should be set before the observer is added, because adding it replays
 * events up to the lifecycle's current state.
 */
package com.dortano.ui.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
internal class LifecycleCallbackRegistry : LifecycleCallbacks {
    private var startCallback: (() -> Unit)? = null
    private var resumeCallback: (() -> Unit)? = null
    private var pauseCallback: (() -> Unit)? = null
    private var stopCallback: (() -> Unit)? = null
    private var destroyCallback: (() -> Unit)? = null

    /**
     * A single observer instance is exposed so the same object can be added to a Lifecycle and
     * later removed from it.
     */
    val observer = LifecycleEventObserver { source, event ->
        source.dispatchEvent(event)
    }

    private fun LifecycleOwner.dispatchEvent(event: Lifecycle.Event) {
        // ON_CREATE and ON_ANY fall to the else branch and do nothing.
        when(event) {
            Lifecycle.Event.ON_START ->  startCallback?.invoke()
            Lifecycle.Event.ON_RESUME -> resumeCallback?.invoke()
            Lifecycle.Event.ON_PAUSE -> pauseCallback?.invoke()
            Lifecycle.Event.ON_STOP ->  stopCallback?.invoke()
            Lifecycle.Event.ON_DESTROY ->  destroyCallback?.invoke()
            else -> Unit
        }
    }

    override fun setOnStart(callback: () -> Unit) {
        startCallback = callback
    }

    override fun setOnResume(callback: () -> Unit) {
        resumeCallback = callback
    }

    override fun setOnPause(callback: () -> Unit) {
        pauseCallback = callback
    }

    override fun setOnStop(callback: () -> Unit) {
        stopCallback = callback
    }

    override fun setOnDestroy(callback: () -> Unit) {
        destroyCallback = callback
    }
}
