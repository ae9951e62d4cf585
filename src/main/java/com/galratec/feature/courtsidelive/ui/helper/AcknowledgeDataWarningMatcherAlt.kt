/*
 * Reads the engine's first state value and checks its session status: when it is Paused it runs
 * AcknowledgeDataWarningSession on the engine, otherwise it prepares the playlist.
 */
package com.galratec.feature.courtsidelive.ui.helper

import app.playback.SessionState
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlaylistEngine2
import com.dortano.player.engine.sessionStatus
import kotlinx.coroutines.flow.first

class AcknowledgeDataWarningMatcherAlt {
    suspend operator fun invoke(engine: PlayerEngine) {
        (engine as? PlaylistEngine2)?.run {
            if (state.first().sessionStatus() == SessionState.SessionStatus.Paused) {
                AcknowledgeDataWarningSession()(this)
            } else {
                preparePlaylist()
            }
        }
    }
}
