package com.dortano.feature.browse.ui.player

import com.dortano.player.engine.PlayerEngine
import com.dortano.player.models.Session

/**
 * Restarts the media in the paused state, keeping its position.
 */
internal suspend fun PlayerEngine.restartPaused(): Unit = this.restart {
    // Paused auto-play state makes the restarted session load without playing; with KeepPosition
    // below, playback resumes later from the same point.
    sessionOptions = Session.Options.AutoPlayState.Paused
    startPosition = PlayerEngine.RestartOptions.StartPosition.KeepPosition
}
