/*
 * Avatar selector screen state: the avatar list, the selection and two positions, screen-reader
 * and failure flags, and which call to action to show.
 */
package com.galratec.feature.profiles.ui.legacy.createedit.avatarselector

import com.galratec.feature.profiles.ui.legacy.model.AvatarModel

data class AvatarSelectorState(
    val avatars: List<AvatarModel>,
    val selectedAvatar: AvatarModel?,
    val selectedAvatarPosition: Int,
    val currentAvatarPosition: Int,
    val callToActionType: CallToActionType,
    val isScreenReaderEnabled: Boolean,
    val avatarsFailed: Boolean,
) {
    /**
     * Only Delete carries data, the id of the persona it targets.
     */
    sealed class CallToActionType {

        object Dismiss : CallToActionType()

        object Back : CallToActionType()

        data class Delete(val personaId: String) : CallToActionType()

    }
}
