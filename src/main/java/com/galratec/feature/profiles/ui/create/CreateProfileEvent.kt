/*
 * Events the create-profile screen sends: a save request with the entered name, and avatar or
 * persona-type picks.
 */
package com.galratec.feature.profiles.ui.create

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.UiEvent2

sealed interface CreateProfileEvent : UiEvent2 {

    data class SaveProfile(val name: String) : CreateProfileEvent

    /**
     * The view model invokes the finished callback right after it stores the pick in state.
     */
    data class OnAvatarSelected(
        val avatar: AvatarUiModel,
        val onAvatarSelectedFinished: () -> Unit,
    ) : CreateProfileEvent

    data class OnPersonaTypeSelected(
        val personaType: PersonaType,
        val onPersonaTypeSelectedFinished: () -> Unit,
    ) : CreateProfileEvent
}
