/*
 * Reads personaId from the saved-state handle and returns an empty string when the key is absent.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar

import androidx.lifecycle.SavedStateHandle

/**
 * Implementation of [PersonaIdArgs] using [SavedStateHandle]
 */
internal class SavedStatePersonaArgs(
    private val savedStateHandle: SavedStateHandle,
) : PersonaIdArgs {
    override val personaId: String
        get() = savedStateHandle["personaId"] ?: ""
}
