/*
 * Supplies the avatar id from a SavedStateHandle, returning an empty string when the key is
 * missing.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.zipcode

import androidx.lifecycle.SavedStateHandle

internal class SavedStateNavArgs(
    private val savedStateHandle: SavedStateHandle,
) : ZipCodeNavArgs {

    override val avatarId: String
        get() = savedStateHandle.get<String>("avatarId").orEmpty()
}
