/*
 * Reports whether any player view's active session is Playing. Entries with no active state or
 * session count as not playing, and an empty map gives false.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import app.playback.SessionState

@Instrumented
object HasTargetStateCheck : (Map<ViewId, QueueState>) -> Boolean {
    override fun invoke(playerStates: Map<ViewId, QueueState>): Boolean {
        return playerStates.values.any {
            it.asActive()?.sessionState?.sessionStatus == SessionState.SessionStatus.Playing
        }
    }
}
