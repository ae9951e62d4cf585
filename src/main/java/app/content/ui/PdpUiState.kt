/*
 * Pairs the mute state with the page model; DEFAULT starts muted with an empty PdpUiModel.
 */
package app.content.ui

import app.playback.MuteState
import com.dortano.ui.arch.UiState

data class PdpUiState(
    val muteState: MuteState = MuteState.Muted,
    val model: PdpUiModel = PdpUiModel()
) : UiState {
    companion object {
        val DEFAULT = PdpUiState()
    }
}
