/*
 * Exposes the current mute state as a StateFlow and accepts updates.
 */
package com.dortano.player.controllers

import kotlinx.coroutines.flow.StateFlow
import app.playback.MuteState

interface AudioController {
    fun setState(
        state: MuteState,
    )

    val state: StateFlow<MuteState>
}
