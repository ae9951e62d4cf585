/*
 * Keeps the mute state in a StateFlow that starts unmuted; setState replaces it, and an equal
 * value emits nothing.
 */
package com.dortano.player.controllers

import kotlinx.coroutines.flow.MutableStateFlow
import app.playback.MuteState

class PlaybackStateHolder : AudioController {

    private val mutableState = MutableStateFlow(MuteState.Unmuted)

    override val state = mutableState

    override fun setState(state: MuteState) {
        mutableState.value = state
    }
}
