/*
 * Maps each PlayerState2 value one-to-one onto its ConvivaPlayerStates name.
 */
package com.sky.core.player.sdk.addon.conviva

import app.conviva.ConvivaPlayerStates
import app.conviva.PlayerState2

/**
 * The when has no else branch, so adding a PlayerState2 constant stops compilation until it is
 * mapped here.
 */
internal fun PlayerState2.toPlayerStateName() =
    when (this) {
        PlayerState2.STOPPED -> ConvivaPlayerStates.stoppedState
        PlayerState2.PLAYING -> ConvivaPlayerStates.playingState
        PlayerState2.BUFFERING -> ConvivaPlayerStates.bufferingState
        PlayerState2.PAUSED -> ConvivaPlayerStates.pausedState
        PlayerState2.UNKNOWN -> ConvivaPlayerStates.unknownState
    }
