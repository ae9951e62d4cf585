package com.dortano.feature.verticalvideo.ui.shared

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import app.playback.MuteState

/**
 * Manages the mute state for the vertical video player.
 */
class MuteStateHolder : VerticalVideoPlayback {
    /**
     * Every new holder starts unmuted; the state is kept only in memory and is lost with the
     * instance.
     */
    private val _state = MutableStateFlow(MuteState.Unmuted)
    /**
     * Exposed read-only so only setMuteState can change it; setting the same value again emits
     * nothing, as with any StateFlow.
     */
    override val state: StateFlow<MuteState> = _state
    override fun setState(state: MuteState) {
        _state.value = state
    }
}
