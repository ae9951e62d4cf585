/*
 * Avatar selector state: the avatar list, the selection, the selected and current positions, and
 * screen reader status.
 */
package com.galratec.feature.profiles.ui.legacy.avatarselector

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel

data class AvatarSelectorState(
    val avatars: List<AvatarModel>,
    val selectedAvatar: AvatarModel?,
    val selectedAvatarPosition: Int,
    val currentAvatarPosition: Int,
    val isScreenReaderEnabled: Boolean
)
