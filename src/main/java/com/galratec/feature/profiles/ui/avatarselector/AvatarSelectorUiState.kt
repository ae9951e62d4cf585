/*
 * Holds the avatar selector screen's state: the avatar list's load state, the selected position, a
 * color map keyed by Int and an optional fallback gradient color.
 */
package com.galratec.feature.profiles.ui.avatarselector

import androidx.compose.ui.graphics.Color
import avatar.AvatarUiModel
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.arch.DataState
import com.dortano.ui.arch.UiState

@Instrumented
data class AvatarSelectorUiState(
    val avatars: DataState<List<AvatarUiModel>> = DataState.Uninitialized,
    val selectedAvatarPosition: Int = 0,
    val avatarColors: Map<Int, Color> = emptyMap(),
    val fallbackGradientColor: Color? = null
) : UiState{
    companion object {
        /**
         * Same as a default-built state: avatars uninitialized, position 0, no colors and no
         * fallback color.
         */
        val EMPTY = AvatarSelectorUiState()
    }
}
