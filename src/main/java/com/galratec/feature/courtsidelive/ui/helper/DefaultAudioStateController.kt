package com.galratec.feature.courtsidelive.ui.helper

import kotlinx.coroutines.flow.MutableStateFlow
import app.playback.MuteState

/**
 * Holds the mute state in memory; it starts unmuted until setState is called.
 */
internal class DefaultAudioStateController : AudioStateController {

    private val mutableState = MutableStateFlow<MuteState>(MuteState.Unmuted)

    override val state = mutableState

    override fun setState(state: MuteState) {
        mutableState.value = state
    }
}
