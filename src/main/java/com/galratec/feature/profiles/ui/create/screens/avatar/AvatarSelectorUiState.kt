/*
 * Holds the avatar picker's state: the avatar list's load status, an ambient color for each list
 * position and an optional fallback gradient color.
 */
package com.galratec.feature.profiles.ui.create.screens.avatar

import androidx.compose.ui.graphics.Color
import avatar.AvatarUiModel
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

data class AvatarSelectorUiState(
    val avatars: DataState<List<AvatarUiModel>> = DataState.Uninitialized,
    val avatarColors: Map<Int, Color> = emptyMap(),
    val fallbackGradientColor: Color? = null,
) : UiState
