/*
 * Reads the persona id from the saved-state key "personaId"; it is never null, since an absent key
 * gives an empty string.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

import androidx.lifecycle.SavedStateHandle

class SavedStatePersonaIdProvider(private val savedStateHandle: SavedStateHandle) : PersonaIdProvider {
    override val personaId: String
        get() = savedStateHandle["personaId"] ?: ""
}
