/*
 * Holds the current screen in a state flow that starts as null, exposes it read-only and replaces
 * it on every update.
 */
package app.mirazo

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import logging.Log2

/**
 * Tracks the current user-facing screen in the app.
 */
class CurrentScreenTracker : CurrentScreenSource {
    private val currentScreen = MutableStateFlow<Screen?>(null)
    override val screenFlow: StateFlow<Screen?>
        get() = currentScreen

    /**
     * Updates current screen.
     */
    fun updateScreen(screen: Screen) {
        // Logs only real changes, so repeated reports of the same screen stay silent.
        if (currentScreen.value != screen) Log2.i(tag = "CurrentScreenTracker") { "Current screen changed to $screen" }
        currentScreen.update { screen }
    }
}
