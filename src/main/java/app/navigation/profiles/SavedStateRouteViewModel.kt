/*
 * Decodes LegacyAvatarSelectorRoute from saved navigation state once at construction and exposes
 * its personaId as the PersonaLabeled label.
 */
package app.navigation.profiles

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.toRoute
import app.profiles.PersonaLabeled

internal class SavedStateRouteViewModel(savedStateHandle: SavedStateHandle) : PersonaLabeled {
    private val delegate = savedStateHandle.toRoute<LegacyAvatarSelectorRoute>()

    override val label: String?
        get() = delegate.personaId
}
