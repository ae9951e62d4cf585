/*
 * Maps an end rule and the current session state to a release action. Release and on-end rules
 * fire only once the session is Finished, while the duration rule fires only during playback; any
 * rule type not matched here yields Ignore.
 */
package com.dortano.player.engine

import app.playback.AfterDuration
import app.playback.EndAction
import app.playback.OnEnd
import app.playback.ReleaseAction
import app.playback.SessionState
import kotlin.time.Duration

internal object EndRuleResolver {
    /**
     * Picks the action to take for the given end rule and the current session state.
     */
    fun resolveEndResult(
        sessionState: SessionState,
        endRule: EndAction,
    ): ReleaseAction {
        when (endRule) {
            is EndAction.Release -> {
                return when {
                    sessionState.sessionStatus == SessionState.SessionStatus.Finished ->
                        ReleaseAction.Release
                    else ->
                        ReleaseAction.Ignore
                }
            }
            is OnEnd -> {
                return when {
                    sessionState.sessionStatus == SessionState.SessionStatus.Finished ->
                        ReleaseAction.SeekToStart
                    else ->
                        ReleaseAction.Ignore
                }
            }
            is AfterDuration -> {
                // Only applies while playing, once the progress has reached the rule's duration.
                return when {
                    sessionState.sessionStatus != SessionState.SessionStatus.Playing ->
                        ReleaseAction.Ignore
                    (sessionState.durationState?.currentProgress ?: Duration.ZERO).let {
                        it >= endRule.duration
                    } ->
                        ReleaseAction.SeekToStart
                    else ->
                        ReleaseAction.Ignore
                }
            }
            else -> return ReleaseAction.Ignore
        }
    }
}
