/*
 * Decodes MainRoute from the saved navigation arguments once, at construction, and forwards every
 * AppFlags query to it, so answers match the route the screen was opened with.
 */
package app.navigation4

import androidx.lifecycle.SavedStateHandle
import app.ui.AppFlags
import androidx.navigation.toRoute

class MainRouteViewModel(savedStateHandle: SavedStateHandle) : AppFlags {
    private val mainRoute = savedStateHandle.toRoute(MainRoute::class, mapOf())

    override fun isAvailable() = mainRoute.isAvailable()

    override fun isDismissible() = mainRoute.isDismissible()

    override fun isRequired() = mainRoute.isRequired()
}
