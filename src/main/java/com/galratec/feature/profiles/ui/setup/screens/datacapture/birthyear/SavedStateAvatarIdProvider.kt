/*
 * Reads the avatar id from SavedStateHandle under the "avatarId" key.
 */
package com.galratec.feature.profiles.ui.setup.screens.datacapture.birthyear

import androidx.lifecycle.SavedStateHandle

class SavedStateAvatarIdProvider(
    private val savedStateHandle: SavedStateHandle,
) : AvatarIdProvider {
    override fun getAvatarId(): String {
        // A missing key yields an empty string instead of null.
        return savedStateHandle.get<String>("avatarId") ?: ""
    }
}
