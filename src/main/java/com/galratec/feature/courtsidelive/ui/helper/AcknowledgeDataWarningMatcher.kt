package com.galratec.feature.courtsidelive.ui.helper

import app.playback.SessionState
import com.dortano.player.engine.PlaybackLifecycle
import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.sessionStatusOf
import kotlinx.coroutines.flow.first

class AcknowledgeDataWarningMatcher {
    suspend operator fun invoke(engine: PlayerEngine) {
        (engine as? PlaybackLifecycle)?.run {
            // Only the first state is read; later changes are not awaited.
            if (state.first().sessionStatusOf() == SessionState.SessionStatus.Paused) {
                acknowledgeDataWarning()
            } else {
                resumePlayback()
            }
        }
    }
}
