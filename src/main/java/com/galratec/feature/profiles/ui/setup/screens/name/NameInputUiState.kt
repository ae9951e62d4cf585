/*
 * Holds the avatar shown during name entry, which is null until loaded.
 */
package com.galratec.feature.profiles.ui.setup.screens.name

import avatar.AvatarUiModel
import com.dortano.ui.arch.UiState

data class NameInputUiState(
    val avatar: AvatarUiModel? = null,
) : UiState
