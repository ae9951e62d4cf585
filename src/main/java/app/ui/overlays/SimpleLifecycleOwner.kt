/*
 * Provides a lifecycle whose state changes only through explicit setLifecycleState calls, not
 * through any Android component.
 */
package app.ui.overlays

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class SimpleLifecycleOwner : LifecycleOwner {
    private val lifecycleRegistry = LifecycleRegistry(this)
    /**
     * LifecycleRegistry sends observers the lifecycle events between the old state and the new
     * one.
     */
    fun setLifecycleState(value: Lifecycle.State) {
        lifecycleRegistry.currentState = value
    }

    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
}
