/*
 * Reads avatarId from SavedStateHandle on every access and falls back to an empty string.
 */
package com.galratec.feature.profiles.ui.setup.screens.name

import androidx.lifecycle.SavedStateHandle

class SavedStateNavArgs(
    private val savedStateHandle: SavedStateHandle,
) : NameInputNavArgs {
    override val avatarId: String
        get() = savedStateHandle["avatarId"] ?: ""
}
