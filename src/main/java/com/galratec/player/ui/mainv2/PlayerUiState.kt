/*
 * Holds the immutable player screen state, which PlayerViewModel replaces with copy whenever
 * engine, mute or sound-bar values change.
 */
package com.galratec.player.ui.mainv2

import com.dortano.player.engine.QueueState
import com.dortano.ui.arch.UiState
import app.playback.MuteState

data class PlayerUiState(
    val playerEngineState: QueueState?,
    val muteState: MuteState,
    val isSoundProgressBarCollapsed: Boolean,
) : UiState {

    companion object {
        /**
         * Single shared starting value: no engine state yet, unmuted, and the sound progress bar
         * collapsed.
         */
        private val DEFAULT_STATE = PlayerUiState(
            playerEngineState = null,
            muteState = MuteState.Unmuted,
            isSoundProgressBarCollapsed = true,
        )

        fun getDefault(): PlayerUiState = DEFAULT_STATE
    }
}
