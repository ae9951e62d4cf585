/*
 * Classifies QueueState values for the start-timeout monitor. isLoading is true only for Errored.
 * isRetryable is true only for Active whose session is Playing, Paused, Rebuffering or Seeking.
 * isStarted is true for Queued, or for Active whose session is Loading. Every other state gives
 * false from all three.
 */
package com.galratec.feature.courtsidelive.ui.timeout

import app.playback.SessionState
import com.dortano.player.engine.QueueState

internal fun QueueState.isLoading(): Boolean {
    return this is QueueState.Errored
}

internal fun QueueState.isRetryable(): Boolean {
    return when {
        // Treat these session states as a successful start 
        this is QueueState.Active -> {
            this.sessionState.sessionStatus in listOf(
                SessionState.SessionStatus.Playing,
                SessionState.SessionStatus.Paused,
                SessionState.SessionStatus.Rebuffering,
                SessionState.SessionStatus.Seeking,
            )
        }
        
        else -> false
    }
}

internal fun QueueState.isStarted(): Boolean {
    return when {
        this is QueueState.Queued -> true
        this is QueueState.Active -> {
            this.sessionState.sessionStatus == SessionState.SessionStatus.Loading
        }
        else -> {
            false
        }
    }
}
