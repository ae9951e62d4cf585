package com.dortano.feature.verticalvideo.ui.helper

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.engine.PlayerEngine.RestartOptions.StartPosition.KeepPosition
import com.dortano.player.models.Session

/**
 * Marks the session as manually initiated and restarts the engine paused at its current position.
 */
internal suspend fun PlayerEngine.restartPaused() {
    // The session update comes before restart so the restarted playback carries the Manual
    // initiation.
    upsertSession(
        updateSessionData = { session ->
            val newInfo = session.info.copy(
                videoInitiate = Session.Info.VideoInitiate.Manual
            )

            session.copy(info = newInfo)
        }
    )

    restart {
        sessionOptions = Session.Options.AutoPlayState.Paused

        // KeepPosition resumes from the current position instead of the start.
        startPosition = KeepPosition
    }
}
