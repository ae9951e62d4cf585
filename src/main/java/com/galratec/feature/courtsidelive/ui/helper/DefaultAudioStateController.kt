package com.galratec.feature.courtsidelive.ui.helper

import kotlinx.coroutines.flow.MutableStateFlow
import app.playback.MuteState

/**
 * Holds the mute state in memory; it starts unmuted until setAudioState is called.
 */
internal class DefaultAudioStateController : AudioStateController {

    private val mutableState = MutableStateFlow<MuteState>(MuteState.Unmuted)

    override val state = mutableState

    override fun setAudioState(state: MuteState) {
        mutableState.value = state
    }
}
