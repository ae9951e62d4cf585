/*
 * Holds the avatar and persona type picked so far; each stays null until picked.
 */
package com.galratec.feature.profiles.ui.create

import avatar.AvatarUiModel
import com.galratec.feature.profiles.ui.components.PersonaType
import com.dortano.ui.arch.UiState

data class CreateProfileUiState(
    val selectedAvatar: AvatarUiModel? = null,
    val selectedPersonaType: PersonaType? = null,
) : UiState
