/*
 * Immutable snapshot of the avatar selector screen that the view model replaces through copy.
 * Until loading finishes it keeps these defaults: avatars stay Uninitialized, focus is 0 and no
 * call to action shows.
 */
package com.galratec.feature.profiles.ui.setup.screens.avatar

import androidx.compose.ui.graphics.Color
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState
import avatar.AvatarUiModel

/**
 * UI State which is managed by [AvatarSelectorViewModel]
 */
data class AvatarSelectorUiState(
    val avatars: DataState<List<AvatarUiModel>> = DataState.Uninitialized,
    val avatarColors: Map<Int, Color> = emptyMap(),
    val fallbackGradientColor: Color = Color.Unspecified,
    val initialAvatar: AvatarUiModel? = null,
    val focusedIndex: Int = 0,
    val callToActionType: CallToActionType = CallToActionType.None,
) : UiState {

    /**
     * Chosen from the persona's flags. An account holder takes precedence over a deletable
     * persona.
     */
    sealed interface CallToActionType {
        data object None : CallToActionType
        data object FinishLater : CallToActionType
        data object Delete : CallToActionType
    }
}
