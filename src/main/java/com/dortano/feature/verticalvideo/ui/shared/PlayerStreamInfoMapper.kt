/*
 * Lists each player view's session status in the map's value order, with null where the player has
 * no active state or session. An empty map gives an empty list.
 */
package com.dortano.feature.verticalvideo.ui.shared

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.player.engine.QueueState
import com.dortano.player.ui.ViewId
import app.playback.SessionState

@Instrumented
object PlayerStreamInfoMapper : (Map<ViewId, QueueState>) -> List<SessionState.SessionStatus?> {
    override fun invoke(playerStates: Map<ViewId, QueueState>): List<SessionState.SessionStatus?> {
        return playerStates.values.map {
            it.asActive()?.sessionState?.sessionStatus
        }
    }
}
