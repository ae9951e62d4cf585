package com.dortano.player.engine

import app.playback.SessionState

/**
 * Checks whether a [SessionState] is a playing state.
 */
internal class PlayingStateMatcher(private val validPlayingStates: Set<SessionState.SessionStatus>) {
    /**
     * Checks if the provided [SessionState] is a valid playing state.
     *
     * @param state The session state to validate.
     * @return `true` if the state's status is one of [validPlayingStates], `false` otherwise.
     */
    suspend operator fun invoke(state: SessionState) = validPlayingStates.any { it == state.sessionStatus }
}
