/*
 * Converts player-engine queue states into UI playback states, and pulls the session state out of
 * a queue state.
 */
package com.dortano.ui.collections.player

import app.playback.SessionState
import app.playback.SessionState.SessionStatus
import com.dortano.player.engine.QueueState

/**
 * Keys stay the same and each value is converted on its own. If asActive() gives null, the surface
 * counts as NotStarted.
 */
internal fun Map<PlayerSurfaceInfo, QueueState?>.toPlayerState(): PlayerState {
    return mapValues { (_, queueState) ->
        when (val activeQueueState = queueState?.asActive()) {
            is QueueState.Active -> when (activeQueueState.sessionState.sessionStatus) {
                // Seeking and rebuffering still count as playing, so the UI state does not flicker
                // during them.
                SessionStatus.Playing,
                SessionStatus.Seeking,
                SessionStatus.Rebuffering -> PlaybackState.Playing(activeQueueState.item)

                SessionStatus.Paused -> PlaybackState.Paused(activeQueueState.item)
                else -> PlaybackState.NotStarted
            }

            null -> PlaybackState.NotStarted
        }
    }
        .let(::PlayerState)
}

/**
 * The when has no else, so every QueueState subtype needs a branch here. Only Queued yields null,
 * since it carries no session.
 */
internal fun QueueState.toSessionState(): SessionState? {
    return when (this) {
        is QueueState.Active -> sessionState
        is QueueState.Stopped -> sessionState
        is QueueState.Errored -> sessionState
        is QueueState.Queued -> null
    }
}
