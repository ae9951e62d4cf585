/*
 * Holds the delete screen's avatar, parsed ambient color and in-progress flag; every field
 * defaults to empty or false.
 */
package com.galratec.feature.profiles.ui.setup.screens.delete

import androidx.compose.ui.graphics.Color
import avatar.AvatarUiModel
import com.dortano.ui.arch.UiState

data class DeleteProfileUiState(
    val avatar: AvatarUiModel? = null,
    val avatarAmbientColor: Color? = null,
    val isDeleting: Boolean = false) : UiState
