package app.navigation4

import androidx.lifecycle.SavedStateHandle
import app.ui.AppFlags
import u6.q2_2

class MainRouteViewModel(savedStateHandle: SavedStateHandle) : AppFlags {
    /**
     * Rebuilds the MainRoute arguments from the saved state, so the flags match what the route was
     * navigated with.
     */
    private val mainRoute = q2_2.a(savedStateHandle, MainRoute::class, mapOf()) as MainRoute

    override fun isAvailable() = mainRoute.isAvailable()

    override fun isDismissible() = mainRoute.isDismissible()

    override fun isRequired() = mainRoute.isRequired()
}
