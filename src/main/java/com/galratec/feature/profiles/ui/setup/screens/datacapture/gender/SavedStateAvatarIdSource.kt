/*
 * Reads the avatar id from the saved state handle and yields an empty string when it is absent.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.gender

import androidx.lifecycle.SavedStateHandle

class SavedStateAvatarIdSource(
    private val savedStateHandle: SavedStateHandle,
) : AvatarIdSource {

    override fun getAvatarId(): String = savedStateHandle.get<String>("avatarId").orEmpty()
}
